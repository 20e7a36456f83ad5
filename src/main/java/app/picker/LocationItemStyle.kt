package app.picker

/**
 * How a row of the location search list is drawn: an information line (no results, error) or a
 * selectable suggestion.
 */
sealed class LocationItemStyle {
    object Info : LocationItemStyle()
    object Suggestion : LocationItemStyle()

    companion object {
        /** Rows built from server suggestions are selectable. */
        val Default: LocationItemStyle = Suggestion
    }
}
