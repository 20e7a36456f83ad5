/*
 * Maps a feature's API name to a SupportedFeature built through SupportedFeatureBuilder with the
 * matching string and drawable resource ids. Every branch sets the API name and a short name
 * resource, and passes alwaysEnabled, duration and durationUnit through unchanged. The branches
 * differ in which description, long description, graphic and feature type they set. An unknown
 * name ends in NotImplementedError, so callers must pass only the listed names or catch that
 * error.
 */
package com.ebay.app.quaveRia.models

import com.ebay.app.R

/**
 * Keeps no fields, so every instance maps the same arguments to the same configuration.
 * AD_LISTING_FEE and AD_LIST_FEE_REPOST set only the short name besides the passed-through values,
 * so their descriptions and graphic stay at whatever SupportedFeatureBuilder leaves unset.
 * AD_CARPROOF and AD_ADD_ON_1 differ only in API name and both are HYBRID, AD_PRICE_DROP is
 * CONTEXTUAL, and the rest leave the type to the builder.
 */
class SupportedFeatureFactory {
    @JvmOverloads
    fun createFeature(
        featureApiName: String, alwaysEnabled: Boolean = false,
        duration: String? = null, durationUnit: String? = null,
    ): SupportedFeature = when (featureApiName) {
        "AD_FEATURED" -> SupportedFeatureBuilder()
            .setApiName("AD_FEATURED")
            .setShortFeatureNameId(R.string.FeatureFeaturedLabel)
            .setFeatureLongDescriptionId(R.string.FeatureFeaturedLongDescription)
            .setFeatureDescriptionId(R.string.FeatureFeaturedDescription)
            .setFeatureGraphicHelpInfo(R.drawable.feature_srp_view)
            .setAlwaysEnabled(alwaysEnabled)
            .setFeatureDuration(duration)
            .setFeatureDurationUnit(durationUnit)
            .build()

        "AD_HIGHLIGHT" -> SupportedFeatureBuilder()
            .setApiName("AD_HIGHLIGHT")
            .setShortFeatureNameId(R.string.PromoteHighlight)
            .setFeatureLongDescriptionId(R.string.PromoteHighlightLongDescription)
            .setFeatureGraphicHelpInfo(R.drawable.feature_highlight)
            .setAlwaysEnabled(alwaysEnabled)
            .setFeatureDuration(duration)
            .setFeatureDurationUnit(durationUnit)
            .build()

        "AD_URGENT" -> SupportedFeatureBuilder()
            .setApiName("AD_URGENT")
            .setShortFeatureNameId(R.string.PromoteUrgent)
            .setFeatureLongDescriptionId(R.string.PromoteUrgentLongDescription)
            .setFeatureGraphicHelpInfo(R.drawable.feature_urgent)
            .setAlwaysEnabled(alwaysEnabled)
            .setFeatureDuration(duration)
            .setFeatureDurationUnit(durationUnit)
            .build()

        "AD_REDUCED" -> SupportedFeatureBuilder()
            .setApiName("AD_REDUCED")
            .setShortFeatureNameId(R.string.PromoteReduced)
            .setFeatureLongDescriptionId(R.string.PromoteReducedLongDescription)
            .setFeatureGraphicHelpInfo(R.drawable.feature_reduced)
            .setAlwaysEnabled(alwaysEnabled)
            .setFeatureDuration(duration)
            .setFeatureDurationUnit(durationUnit)
            .build()

        "AD_LISTING_FEE" -> SupportedFeatureBuilder()
            .setApiName("AD_LISTING_FEE")
            .setShortFeatureNameId(R.string.PromoteListingFee)
            .setAlwaysEnabled(alwaysEnabled)
            .setFeatureDuration(duration)
            .setFeatureDurationUnit(durationUnit)
            .build()

        "AD_LIST_FEE_REPOST" -> SupportedFeatureBuilder()
            .setApiName("AD_LIST_FEE_REPOST")
            .setShortFeatureNameId(R.string.PromoteRepostListingFee)
            .setAlwaysEnabled(alwaysEnabled)
            .setFeatureDuration(duration)
            .setFeatureDurationUnit(durationUnit)
            .build()

        "AD_BUMP_UP" -> SupportedFeatureBuilder()
            .setApiName("AD_BUMP_UP")
            .setShortFeatureNameId(R.string.PromoteBumpUp)
            .setFeatureLongDescriptionId(R.string.PromoteBumpUpLongDescription)
            .setFeatureGraphicHelpInfo(com.ebay.app.domain.vip.R.drawable.feature_bumpup)
            .setAlwaysEnabled(alwaysEnabled)
            .setFeatureDuration(duration)
            .setFeatureDurationUnit(durationUnit)
            .build()

        "AD_GP_TOP_AD" -> SupportedFeatureBuilder()
            .setApiName("AD_GP_TOP_AD")
            .setShortFeatureNameId(R.string.PromoteTopAd)
            .setFeatureLongDescriptionId(R.string.PromoteTopAdLongDescription)
            .setFeatureGraphicHelpInfo(R.drawable.feature_topad)
            .setAlwaysEnabled(alwaysEnabled)
            .setFeatureDuration(duration)
            .setFeatureDurationUnit(durationUnit)
            .build()

        "AD_CARPROOF" -> SupportedFeatureBuilder()
            .setApiName("AD_CARPROOF")
            .setShortFeatureNameId(R.string.PromoteCarReport)
            .setFeatureLongDescriptionId(R.string.PromoteCarReportLongDescription)
            .setFeatureDescriptionId(R.string.PromoteCarReportDescription)
            .setFeatureGraphicHelpInfo(R.drawable.feature_car_report)
            .setFeatureType(SupportedFeature.FeatureType.HYBRID)
            .setAlwaysEnabled(alwaysEnabled)
            .setFeatureDuration(duration)
            .setFeatureDurationUnit(durationUnit)
            .build()

        //Same feature description values as AD_CARPROOF.
        "AD_ADD_ON_1" -> SupportedFeatureBuilder()
            .setApiName("AD_ADD_ON_1")
            .setShortFeatureNameId(R.string.PromoteCarReport)
            .setFeatureLongDescriptionId(R.string.PromoteCarReportLongDescription)
            .setFeatureDescriptionId(R.string.PromoteCarReportDescription)
            .setFeatureGraphicHelpInfo(R.drawable.feature_car_report)
            .setFeatureType(SupportedFeature.FeatureType.HYBRID)
            .setAlwaysEnabled(alwaysEnabled)
            .setFeatureDuration(duration)
            .setFeatureDurationUnit(durationUnit)
            .build()

        "AD_GP_HP_GALLERY" -> SupportedFeatureBuilder()
            .setApiName("AD_GP_HP_GALLERY")
            .setShortFeatureNameId(R.string.PromoteHomePageGallery)
            .setFeatureDescriptionId(-1)
            .setFeatureLongDescriptionId(R.string.PromoteHomePageGalleryLongDescription)
            .setFeatureGraphicHelpInfo(R.drawable.feature_homepage)
            .setAlwaysEnabled(alwaysEnabled)
            .setFeatureDuration(duration)
            .setFeatureDurationUnit(durationUnit)
            .build()

        "AD_PRICE_DROP" -> SupportedFeatureBuilder()
            .setApiName("AD_PRICE_DROP")
            .setShortFeatureNameId(R.string.PriceReduced)
            .setFeatureGraphicHelpInfo(R.drawable.feature_reduced)
            .setFeatureType(SupportedFeature.FeatureType.CONTEXTUAL)
            .setAlwaysEnabled(alwaysEnabled)
            .setFeatureDuration(duration)
            .setFeatureDurationUnit(durationUnit)
            .build()

        else -> throw NotImplementedError("No feature for api name: $featureApiName")
    }
}
