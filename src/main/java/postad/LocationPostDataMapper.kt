/*
 * Converts a nullable Location to LocationPostData and returns null for null input. The location
 * name fills both address fields, and an id that is not a valid Int becomes null.
 */
package postad

import com.velderex.categorylocation.models.location.Location

fun Location?.toLocationPostData(): LocationPostData? {
    return this?.let {
        LocationPostData(
            it.name,
            it.name,
            it.id?.toIntOrNull(),
            it.longitude,
            it.latitude,
        )
    }
}
