/*
 * Treats a string as a channel id only when it contains a colon, returning it unchanged or else
 * null.
 */
package app.notifications

fun String.getChannelId(): String? {
    return parseChannelId(this)
}

private fun parseChannelId(notificationFacebookChannelId: String): String? {
    return if (notificationFacebookChannelId.isEmpty() || !notificationFacebookChannelId.contains(':')) {
        null
    } else {
        notificationFacebookChannelId
    }
}
