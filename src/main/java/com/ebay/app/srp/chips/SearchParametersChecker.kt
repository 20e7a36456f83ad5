/*
 * Decides whether the selected locations make a search broad, meaning the caller should not show a
 * distance chip. A search is broad when more than one location is selected, or when the single
 * selected location has children and a level no higher than the limit.
 */
package com.ebay.app.srp.chips

import com.drarotor.au.app.refinesearches.models.SearchParameters
import com.velderex.categorylocation.models.location.Location
import com.velderex.categorylocation.repositories.location.LocationRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SearchParametersChecker : KoinComponent {

    /**
     * This is the highest location level that can still count as broad.
     */
    private var MAX_LOCATION_LEVEL_LIMIT = 3

    private val locationRepositoryLazy: Lazy<LocationRepository> = inject()

    private val locationRepository: LocationRepository
        get() = locationRepositoryLazy.value

    /**
     * An anywhere search is never broad, and no selection is never broad either.
     */
    fun isBroadLocationSearch(searchParameters: SearchParameters): Boolean {
        val isAnywhere = searchParameters.isAnywhere
        if (isAnywhere) {
            return false
        }

        val selectedLocations = searchParameters.locationIds
        val hasMultipleLocations = selectedLocations.size > 1

        if (hasMultipleLocations) {
            return true
        }

        val singleLocationSelected: Location? = if (selectedLocations.isNotEmpty()) {
            locationRepository.getLocation(selectedLocations[0])
        } else {
            null
        }

        // A single location with children is broad up to the level limit
        if (singleLocationSelected != null && singleLocationSelected.children.isNotEmpty()) {
            // For example, a selected location with children at level 2 is broad, but the same
            // location at level 4 is not.
            return singleLocationSelected.locationLevel <= MAX_LOCATION_LEVEL_LIMIT
        }

        return false
    }
}
