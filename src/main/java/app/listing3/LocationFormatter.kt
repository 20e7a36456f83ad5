/*
 * Picks one location label by falling back from local area to suburb to state.
 */
package app.listing3

class LocationFormatter {

    fun formatLocation(
        localArea: String?,
        suburb: String?,
        state: String?
    ): String {
        return when {
            !localArea.isNullOrEmpty() -> localArea
            // Suburb "A" and state "B" give "A, B"; a null or empty state gives just "A".
            !suburb.isNullOrEmpty() -> "$suburb${state?.takeIf { it.isNotEmpty() }?.let { ", $it" } ?: ""}"
            !state.isNullOrEmpty() -> state
            else -> "UNKNOWN LOCATION"
        }
    }
}
