/*
 * Converts a raw API location suggestion into the app's LocationSuggestion model through the
 * Mapper interface. It copies the keyword, parses the suggestion type by enum name, and resolves
 * the location id through a location repository.
 */
package app.location4

import com.ebay.app.common.location.models.Location
import com.ebay.app.common.location.models.LocationSuggestion
import com.ebay.app.common.location.models.LocationSuggestionType
import com.ebay.app.common.location.models.raw.RawCapiLocationSuggestion
import app.location3.LocationRepository2
import app.api.proxy.Mapper

/**
 * The repository defaults to LocationRepository2.getInstance(); tests can pass their own.
 */
class LocationSuggestionMapper(
    private val locationRepository: LocationRepository2 = LocationRepository2.getInstance()
) : Mapper<LocationSuggestion, RawCapiLocationSuggestion> {

    /**
     * A null raw keyword becomes an empty string rather than null.
     */
    override fun mapFromRaw(rawValue: RawCapiLocationSuggestion?): LocationSuggestion {
        // Throws if suggestionType is missing or names no LocationSuggestionType constant; an
        // unknown location id gives the repository's root.
        return LocationSuggestion(
            keyword = rawValue?.keyword ?: "",
            suggestionType = LocationSuggestionType.valueOf(rawValue?.suggestionType ?: ""),
            location = locationRepository.findItem(rawValue?.location?.mId) as Location
        )
    }
}
