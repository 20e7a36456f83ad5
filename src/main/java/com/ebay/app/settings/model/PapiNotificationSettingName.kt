/*
 * Names each email subscription setting exchanged with the notification settings endpoint.
 */
package com.ebay.app.settings.model

enum class PapiNotificationSettingName {
    SUBSCRIBE_PROMOTIONAL_EMAIL,
    SUBSCRIBE_NEWSLETTER_EMAIL,
    SUBSCRIBE_SURVEY_EMAIL,
    SUBSCRIBE_INVITE_EMAIL,
    SUBSCRIBE_WATCHLIST_EMAIL,
    SUBSCRIBE_THIRD_PARTY_EMAIL
}
