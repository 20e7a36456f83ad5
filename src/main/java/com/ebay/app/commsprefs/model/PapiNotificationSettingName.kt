/*
 * Names of the email subscription settings that are read from and written to the
 * notification-settings endpoint.
 */
package com.ebay.app.commsprefs.model

enum class PapiNotificationSettingName {
    SUBSCRIBE_PROMOTIONAL_EMAIL,
    SUBSCRIBE_NEWSLETTER_EMAIL,
    SUBSCRIBE_SURVEY_EMAIL,
    SUBSCRIBE_INVITE_EMAIL,
    SUBSCRIBE_WATCHLIST_EMAIL,
    SUBSCRIBE_THIRD_PARTY_EMAIL
}
