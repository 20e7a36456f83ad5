package locationevents

/**
 * One-off events from the location picker view model to its activity.
 */
sealed class LocationEvent {
    /** Apply was pressed with no location chosen. */
    object EmptySelection : LocationEvent()

    /** A location was chosen and applied with the given radius. */
    data class ApplySelection(val locationId: String, val radius: String) : LocationEvent()

    /** The runtime permission to ask for. */
    data class RequestPermission(val permission: String) : LocationEvent()

    /** The app's settings page should open. */
    object OpenSettings : LocationEvent()
}
