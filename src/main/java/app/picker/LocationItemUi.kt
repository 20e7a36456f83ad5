/*
 * Holds a location UI item whose cell style defaults to LocationItemStyle.Default.
 */
package app.picker

data class LocationItemUi(
    val id: String?,
    val name: String,
    val cellType: LocationItemStyle = LocationItemStyle.Default,
)
