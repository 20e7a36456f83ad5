package app.picker

/**
 * State of the location picker screen: the chosen location (id null while only text is typed),
 * the suggestions for the typed text, the recent locations, the radius and the flags of the GPS
 * lookup and the search field.
 */
data class LocationPickerState(
    val selectedLocation: LocationItemUi = LocationItemUi(null, ""),
    val suggestions: List<LocationItemUi> = emptyList(),
    val recentLocations: List<LocationItemUi> = emptyList(),
    val radius: String = "10",
    val isLocating: Boolean = false,
    val isPermissionDenied: Boolean = false,
    val isFocused: Boolean = false,
)
