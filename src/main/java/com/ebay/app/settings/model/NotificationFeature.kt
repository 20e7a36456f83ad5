/*
 * Describes the notification settings screen as a closed set of singleton features, each holding
 * resource ids for its heading icon and text. Entries built on NotificationFeatureItem also say
 * whether a push switch, an email switch or both are shown. The mapper functions match these exact
 * objects to push enums, email setting names and description text. Adding a feature means adding
 * cases there too, or it maps to null.
 */
package com.ebay.app.settings.model

import com.ebay.app.settings.R

sealed class NotificationFeature {
    abstract val featureHeadingImage: Int
    abstract val featureHeadingText: Int

    /**
     * Not an item, so it has no push or email flags, and both mappers return null for it.
     */
    object SavedSearchesFeature : NotificationFeature() {
        override val featureHeadingImage = R.drawable.ic_notifications_saved_seeach
        override val featureHeadingText = R.string.communication_preferences_feature_heading_saved_searches
        val featureDescriptionText = R.string.communication_preferences_feature_description_saved_searches
    }

    /**
     * featureDescriptionTextWhenPushOff defaults to 0, meaning no separate text.
     * resolveFeatureDescription then keeps featureDescriptionText even when push is off.
     */
    abstract class NotificationFeatureItem(
        override val featureHeadingImage: Int,
        override val featureHeadingText: Int,
        val featureDescriptionText: Int,
        val showPush: Boolean,
        val showEmail: Boolean,
        val featureDescriptionTextWhenPushOff: Int = 0
    ) :
        NotificationFeature()

    /**
     * Push-only, and the only feature here with different text for when push is turned off.
     */
    object MessagesFeature : NotificationFeatureItem(
        featureHeadingImage = R.drawable.ic_notifications_messages,
        featureHeadingText = R.string.communication_preferences_feature_heading_messages,
        featureDescriptionText = R.string.communication_preferences_feature_description_messages,
        showPush = true,
        showEmail = false,
        featureDescriptionTextWhenPushOff = R.string.communication_preferences_feature_description_messages_off
    )

    object WatchlistFeature : NotificationFeatureItem(
        featureHeadingImage = R.drawable.ic_notifications_watchlist,
        featureHeadingText= R.string.communication_preferences_feature_heading_watchlist,
        featureDescriptionText = R.string.communication_preferences_feature_description_watchlist,
        showPush = true,
        showEmail = true
    )

    /**
     * Email-only. It shares its heading icon with InvitesFeature.
     */
    object SurveysFeature : NotificationFeatureItem(
        featureHeadingImage = R.drawable.ic_notifications_survey,
        featureHeadingText = R.string.communication_preferences_feature_heading_surveys,
        featureDescriptionText = R.string.communication_preferences_feature_description_surveys,
        showPush = false,
        showEmail = true
    )

    object InvitesFeature : NotificationFeatureItem(
        featureHeadingImage = R.drawable.ic_notifications_survey,
        featureHeadingText = R.string.communication_preferences_feature_heading_invites,
        featureDescriptionText = R.string.communication_preferences_feature_description_invites,
        showPush = false,
        showEmail = true
    )

    object SellingFeature : NotificationFeatureItem(
        featureHeadingImage = R.drawable.ic_notifications_selling,
        featureHeadingText= R.string.communication_preferences_feature_heading_selling,
        featureDescriptionText = R.string.communication_preferences_feature_description_selling,
        showPush = true,
        showEmail = true
    )

    object PersonalizedFeature : NotificationFeatureItem(
        featureHeadingImage = R.drawable.ic_notifications_personalized,
        featureHeadingText = R.string.communication_preferences_feature_heading_personalized,
        featureDescriptionText = R.string.communication_preferences_feature_description_personalized,
        showPush = true,
        showEmail = true
    )

    /**
     * Email-only. It maps to the third-party email setting name.
     */
    object ThirdPartyPromotionsFeature : NotificationFeatureItem(
        featureHeadingImage = R.drawable.ic_notifications_envelope,
        featureHeadingText = R.string.communication_preferences_feature_heading_third_party_promotions,
        featureDescriptionText = R.string.communication_preferences_feature_description_third_party_promotions,
        showPush = false,
        showEmail = true
    )
}
