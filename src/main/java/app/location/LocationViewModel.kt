package app.location

import androidx.lifecycle.ViewModel
import com.velderex.categorylocation.repositories.location.LocationRepository

/**
 * View model registered by LocationModule; it holds the location repository and the analytics and
 * cart collaborators handed to it.
 */
class LocationViewModel(
    val locationRepository: LocationRepository,
    val analyticsManager: Any,
    val cartRepository: Any
) : ViewModel()
