/*
 * Maps an incoming notification type string to one of a fixed set of singleton key objects, each
 * carrying a notification id string. Callers pass a type to fromType and read notificationId from
 * the returned object. Any type that matches no mapped entry yields UnknownKey, whose id is
 * UNKNOWN.
 */
package com.velderex.config.notifications

sealed class NotificationIdKeys(type: String, notificationId: String, pushKey: String) {
    /**
     * Each object's value is fixed at its declaration and is read by callers after fromType has
     * picked the key.
     */
    val notificationId = notificationId

    companion object {
        /**
         * Entries are compared by name, because an enum's toString returns its constant name, so
         * fromType expects strings such as BUMP_UP rather than the type values given to the key
         * objects.
         */
        private enum class Type {
            BUMP_UP,
            SEARCH_ALERTS,
            CHAT_MESSAGE,
            P2P_PAYMENT_REQUEST,
            WATCHLIST_FOMO,
            MARKETING,
            UNKNOWN,
        }

        private val allKeys = listOf(
            SavedSearchKey,
            BumpUpKey,
            P2pPaymentRequestKey,
            WatchlistFomoKey,
            MarketingKey,
            MessageBoxKey,
        )

        /**
         * The match is exact and case-sensitive: "SEARCH_ALERTS" returns SavedSearchKey, while
         * "SavedSearch", "search_alerts" or null fall through to UnknownKey.
         */
        fun fromType(type: String?): NotificationIdKeys {
            return when (type) {
                Type.BUMP_UP.toString() -> BumpUpKey
                Type.SEARCH_ALERTS.toString() -> SavedSearchKey
                Type.CHAT_MESSAGE.toString() -> MessageBoxKey
                Type.P2P_PAYMENT_REQUEST.toString() -> P2pPaymentRequestKey
                Type.WATCHLIST_FOMO.toString() -> WatchlistFomoKey
                Type.MARKETING.toString() -> MarketingKey
                else -> UnknownKey
            }
        }
    }

    object SavedSearchKey : NotificationIdKeys(
        type = "SavedSearch",
        notificationId = "SavedSearchNotificationId",
        pushKey = "EnablePushNotificationForSavedSearch"
    )

    object BumpUpKey : NotificationIdKeys(
        type = "BumpUp",
        notificationId = "BumpUpNotificationId",
        pushKey = "EnablePushNotificationForBumpUp"
    )

    object P2pPaymentRequestKey : NotificationIdKeys(
        type = "p2pPayRequest",
        notificationId = "P2pPaymentsNotificationId",
        pushKey = "EnablePushNotificationForP2pPayments"
    )

    object WatchlistFomoKey : NotificationIdKeys(
        type = "WatchlistFOMO",
        notificationId = "WatchlistFomoNotificationId",
        pushKey = "EnablePushNotificationForFavoritesFomo"
    )

    object MarketingKey : NotificationIdKeys(
        type = "Marketing",
        notificationId = "MarketingNotificationId",
        pushKey = "EnablePushNotificationForMarketing"
    )

    object MessageBoxKey : NotificationIdKeys(
        type = "NewMessage",
        notificationId = "MessageBoxNotificationId",
        pushKey = "EnablePushForMessageBox"
    )

    /**
     * This is the fallback for unmatched types, and callers can detect it by identity or by its
     * UNKNOWN id.
     */
    object UnknownKey : NotificationIdKeys(
        type = "UNKNOWN",
        notificationId = "UNKNOWN",
        pushKey = "UNKNOWN"
    )
}
