package checker

import app.location3.LocationRepository2
import com.ebay.app.search.models.SearchParameters

/**
 * Tells the refine drawer's max-distance strategy when a search covers too wide an area for a
 * distance: more than one location, or one location with sub-locations up to the region level.
 * The root location (anywhere) never counts.
 */
class SearchParametersChecker(
    private val locationRepository: LocationRepository2 = LocationRepository2.getInstance()
) {
    fun isTriggered(searchParameters: SearchParameters): Boolean {
        val locationIds = searchParameters.locationIdsOrEmpty
        if (locationIds.size > 1) return true
        val locationId = locationIds.firstOrNull() ?: return false
        if (locationId == locationRepository.rootId) return false
        val location = locationRepository.findItem(locationId) ?: return false
        return location.children.isNotEmpty() && location.locationLevel <= MAX_LOCATION_LEVEL_LIMIT
    }

    private companion object {
        const val MAX_LOCATION_LEVEL_LIMIT = 3
    }
}
