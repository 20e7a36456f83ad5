package app.location.mapping

import app.location2.stateCode
import com.ebay.app.syi.locationpicker.viewmodel.data.SuggestedLocation
import com.velderex.categorylocation.models.location.Location

/**
 * Maps a [Location] to the local [SuggestedLocation] model, deriving the state code from its L1.
 */
fun Location.toSuggestedLocation(): SuggestedLocation = SuggestedLocation(
    locationId = id,
    name = name,
    abbreviation = l1.stateCode(),
    postCode = postCode
)
