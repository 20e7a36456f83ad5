/*
 * Sealed set of location picker events: a chosen suggested location, a back press, or a request
 * for a location permission given by its string.
 */
package locationpicker

import com.ebay.app.syi.locationpicker.viewmodel.data.SuggestedLocation

sealed class LocationPickerEvent {
    data class LocationSelected(val location: SuggestedLocation) : LocationPickerEvent()
    data object OnBackPressed : LocationPickerEvent()
    data class RequestLocationPermission(val locationPermission: String) : LocationPickerEvent()
    class Unsupported protected constructor() : LocationPickerEvent() {
        val description: String
            get() = throw NullPointerException()
    }
}
