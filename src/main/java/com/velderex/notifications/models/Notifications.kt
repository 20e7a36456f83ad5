/*
 * Lists four push notification categories and carries no behavior of its own.
 */
package com.velderex.notifications.models

enum class Notifications {
    MESSAGES_PUSH,
    WATCHLIST_PUSH,
    SELLING_PUSH,
    PERSONALIZED_PUSH,
}
