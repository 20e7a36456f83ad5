package app.refinesearch.chips

import com.drarotor.au.app.refinesearches.models.SearchParameters
import com.velderex.categorylocation.repositories.location.LocationRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Checks whether the current search location can be narrowed further.
 *
 * [isLocationFilterable] returns `true` when more than one location is selected, or when
 * the single selected location has children and is no deeper than [maxLocationLevel].
 */
class LocationSearchChecker : KoinComponent {

    /**
     * Level 3 itself still counts as filterable, because the check below uses <=.
     */
    private var maxLocationLevel: Int = 3

    private val locationRepository: LocationRepository by inject()

    fun isLocationFilterable(searchParameters: SearchParameters): Boolean {
        if (searchParameters.hasLocation()) return false

        val locationValues = searchParameters.locationValues
        if (locationValues.size > 1) return true

        // An empty location list gives null here, so the method returns false.
        val currentLocation = locationValues.takeIf {
            it.isNotEmpty()
        }?.get(0)?.let {
            locationRepository.getItemById(it)
        }

        // Also false when the repository has no location for the id.
        return currentLocation != null &&
                currentLocation.children.isNotEmpty() &&
                currentLocation.locationLevel <= maxLocationLevel
    }

}
