/*
 * Translates settings features into push enums and email setting names, and those into string
 * keys. Screen code can go from a feature to its push or email setting, pick a switch key, and
 * choose description text from the switch state.
 */
package com.ebay.app.settings.model

import com.velderex.notifications.models.Notifications

/**
 * Each push type has a toggle key that is separate from its enable key below, so the two must not
 * be swapped.
 */
fun Notifications.pushToggleKey() = when (this) {
    Notifications.MESSAGES_PUSH -> "ChatMessageNotificationPushToggle"
    Notifications.WATCHLIST_PUSH -> "WatchlistFomoNotificationPushToggle"
    Notifications.SELLING_PUSH -> "SellingNotificationPushToggle"
    Notifications.PERSONALIZED_PUSH -> "PersonalisedNotificationPushToggle"
}

fun Notifications.pushEnableKey() = when (this) {
    Notifications.MESSAGES_PUSH -> "EnablePushForMessageBox"
    Notifications.WATCHLIST_PUSH -> "EnablePushNotificationForFavoritesFomo"
    Notifications.SELLING_PUSH -> "EnablePushNotificationForBumpUp"
    Notifications.PERSONALIZED_PUSH -> "EnablePushNotificationForMarketing"
}

/**
 * Selling maps here through the promotional name and personalised through the newsletter name,
 * matching toPapiSettingName.
 */
fun PapiNotificationSettingName.emailToggleKey() = when (this) {
    PapiNotificationSettingName.SUBSCRIBE_WATCHLIST_EMAIL -> "WatchlistFomoNotificationEmailToggle"
    PapiNotificationSettingName.SUBSCRIBE_SURVEY_EMAIL -> "SurveyNotificationEmailToggle"
    PapiNotificationSettingName.SUBSCRIBE_THIRD_PARTY_EMAIL -> "ThirdPartyNotificationEmailToggle"
    PapiNotificationSettingName.SUBSCRIBE_NEWSLETTER_EMAIL -> "PersonalisedNotificationEmailToggle"
    PapiNotificationSettingName.SUBSCRIBE_PROMOTIONAL_EMAIL -> "SellingNotificationEmailToggle"
    PapiNotificationSettingName.SUBSCRIBE_INVITE_EMAIL -> "InvitationNotificationEmailToggle"
}

/**
 * A null state counts as not off. For example, MessagesFeature with false gives the messages_off
 * text, while WatchlistFeature with false fails takeIf on 0 and keeps its normal text.
 */
fun NotificationFeature.NotificationFeatureItem.resolveFeatureDescription(checked: Boolean?): Int =
    featureDescriptionTextWhenPushOff
        .takeIf { it != 0 && checked == false } ?: featureDescriptionText

/**
 * Only the four features with push switches map; any other, including SavedSearchesFeature, gives
 * null.
 */
fun NotificationFeature.toPushNotifications(): Notifications? = when (this) {
    NotificationFeature.MessagesFeature -> Notifications.MESSAGES_PUSH
    NotificationFeature.WatchlistFeature -> Notifications.WATCHLIST_PUSH
    NotificationFeature.SellingFeature -> Notifications.SELLING_PUSH
    NotificationFeature.PersonalizedFeature -> Notifications.PERSONALIZED_PUSH

    else -> null
}

/**
 * Matched by equality on the singleton objects. MessagesFeature and SavedSearchesFeature fall to
 * null because they have no email setting.
 */
fun NotificationFeature.toPapiSettingName(): PapiNotificationSettingName? = when {
    this == NotificationFeature.InvitesFeature -> PapiNotificationSettingName.SUBSCRIBE_INVITE_EMAIL

    this == NotificationFeature.SellingFeature -> PapiNotificationSettingName.SUBSCRIBE_PROMOTIONAL_EMAIL

    this == NotificationFeature.PersonalizedFeature -> PapiNotificationSettingName.SUBSCRIBE_NEWSLETTER_EMAIL

    this == NotificationFeature.ThirdPartyPromotionsFeature ->
        PapiNotificationSettingName.SUBSCRIBE_THIRD_PARTY_EMAIL

    this == NotificationFeature.SurveysFeature -> PapiNotificationSettingName.SUBSCRIBE_SURVEY_EMAIL
    this == NotificationFeature.WatchlistFeature -> PapiNotificationSettingName.SUBSCRIBE_WATCHLIST_EMAIL

    else -> null
}
