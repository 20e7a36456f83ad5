/*
 * Maps incoming push type strings to fixed preference entries. Each key object pairs a push type
 * label, the preference name under which its notification id is stored, and a toggle preference
 * name. fromType resolves a string to one of these objects and falls back to UnknownKey, which
 * PushNotificationHelper ignores.
 */
package com.velderex.notifications

sealed class NotificationIdKeys(
    private val type: String,
    val name: String,
    private val toggleKey: String,
) {

    object BumpUpKey :
        NotificationIdKeys(
            "BumpUp",
            "BumpUpNotificationId",
            "EnablePushNotificationForBumpUp",
        )

    object WatchlistFomoKey :
        NotificationIdKeys(
            "WatchlistFOMO",
            "WatchlistFomoNotificationId",
            "EnablePushNotificationForFavoritesFomo",
        )

    /**
     * Its toggle string is the same literal that NotificationPrefs reads for isMessageBoxEnabled,
     * so renaming it means changing both places.
     */
    object MessageBoxKey :
        NotificationIdKeys(
            "NewMessage",
            "MessageBoxNotificationId",
            "EnablePushForMessageBox",
        )

    object SavedSearchKey :
        NotificationIdKeys(
            "SavedSearch",
            "SavedSearchNotificationId",
            "EnablePushNotificationForSavedSearch",
        )

    object MarketingKey :
        NotificationIdKeys(
            "Marketing",
            "MarketingNotificationId",
            "EnablePushNotificationForMarketing",
        )

    object UnknownKey :
        NotificationIdKeys(
            "UNKNOWN",
            "UNKNOWN",
            "UNKNOWN",
        )

    companion object {
        /**
         * Holds the five concrete keys and leaves UnknownKey out.
         */
        private val allKeys = listOf(
            SavedSearchKey,
            BumpUpKey,
            WatchlistFomoKey,
            MarketingKey,
            MessageBoxKey,
        )

        /**
         * Matches the exact enum constant name, case-sensitively. "CHAT_MESSAGE" gives
         * MessageBoxKey, stored under "MessageBoxNotificationId", while "chat_message", "UNKNOWN"
         * or "" all fall through to UnknownKey.
         */
        fun fromType(
            type: String,
        ) = when (type) {
            Type.BUMP_UP.toString() -> {
                BumpUpKey
            }
            Type.SEARCH_ALERTS.toString() -> {
                SavedSearchKey
            }
            Type.CHAT_MESSAGE.toString() -> {
                MessageBoxKey
            }
            Type.WATCHLIST_FOMO.toString() -> {
                WatchlistFomoKey
            }
            Type.MARKETING.toString() -> {
                MarketingKey
            }
            else -> UnknownKey
        }

        private enum class Type {
            BUMP_UP,
            SEARCH_ALERTS,
            CHAT_MESSAGE,
            WATCHLIST_FOMO,
            MARKETING,
            UNKNOWN,
        }
    }
}
