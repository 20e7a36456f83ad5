/*
 * Builds BundleViewData from a server Component and turns its current selection into a
 * PurchasableFeatureSyi. Options come from the component attributes, and the style attribute
 * chooses between carousel and list layout. The initial selection comes from a JSON default
 * option, or else from an option that is already purchased. A selection is converted for purchase
 * only if it is not already purchased.
 */
package com.ebay.app.syi.feature.components.bundle

import androidx.compose.ui.graphics.toArgb

import com.ebay.app.syi.adform.viewmodel.toCommonViewData
import com.ebay.app.syi.feature.common.model.FeatureStatus
import com.ebay.app.syi.feature.common.model.PurchasableFeatureSyi
import com.ebay.app.syi.feature.components.bundle.option.BundleOptionViewData
import com.google.gson.JsonSyntaxException
import com.google.gson.JsonObject

import app.component.Component

import ui.components.models.FeatureSelectionOption

import app.viewdata.addon.AddOnViewData

import bundle.option.isPurchased
import bundle.option.toBundleOptionViewData

import com.velderex.utilities.JsonHelper

/**
 * A purchased selection counts as no selection here, so nothing already bought is offered again.
 */
val BundleViewData.availableSelectedOption: BundleOptionViewData?
    get() {
        val selected = selectedOption
        return if (selected == null || selected.isPurchased) {
            null
        } else {
            selected
        }
    }

/**
 * Returns null when the common view data is missing, when the options attribute is absent, or when
 * no option can be mapped.
 */
fun Component.createBundleViewData(): BundleViewData? {
    val commonViewData = this.toCommonViewData() ?: return null

    val bundleOptionList = mutableListOf<BundleOptionViewData>()
    // Only the exact style string "carousel" selects the horizontal layout; any other value or a
    // missing style gives the vertical list.
    val isCarousel = componentAttributes?.style == "carousel"
    // The `?: return null` fires only when options is null, because the let block otherwise
    // returns a non-null Unit.
    componentAttributes?.options?.let { optionSourceList ->
        optionSourceList.mapNotNull { optionSource ->
            optionSource?.toBundleOptionViewData(isCarousel)
        }.forEach {
            bundleOptionList.add(it)
        }
    } ?: return null

    // Handles an options list that exists but whose entries are all null or fail to map.
    if (bundleOptionList.isEmpty()) return null

    // A default option that is missing or not a JSON object falls back to a null default.
    val jsonObject = componentAttributes?.defaultOption as? JsonObject
    val jsonConverter = JsonHelper.mapper
    val defaultOption = if (jsonObject != null) {
        // A malformed default option is treated as no default; exceptions other than
        // JsonSyntaxException still propagate.
        try {
            jsonConverter.gson.fromJson(jsonObject, FeatureSelectionOption::class.java)
        } catch (e: JsonSyntaxException) {
            null
        }
    } else {
        null
    }

    // Without a configured default, an already purchased option starts selected
    val selectedId = defaultOption?.id ?: bundleOptionList.firstOrNull {
        // When several options are purchased, the first one in list order becomes the initial
        // selection; a default option with a null id also falls through to this lookup.
        it.isPurchased
    }?.id

    return BundleViewData(
        commonViewData = commonViewData,
        bundleOptionList = bundleOptionList,
        selectedIdInit = selectedId,
        isCarousel = isCarousel
    )
}

/**
 * Included add-on titles keep the order of the addons argument; for example, with includedAddOns
 * ["a","c"] and add-ons with ids a, b and c, the titles of a and c are returned.
 */
fun BundleViewData.toPurchasableFeature(
    addons: List<AddOnViewData>
): PurchasableFeatureSyi? {
    val option = availableSelectedOption ?: return null
    val includedAddOnData = addons.filter {
        option.includedAddOns.contains(it.viewData.id)
    }.map {
        it.title
    }

    // The duration unit is always "DAY", isAvailable is true only for ENABLED status, and the
    // Compose color is packed into an ARGB int.
    return PurchasableFeatureSyi(
        id = option.id,
        name = option.name,
        localisedLabel = option.title,
        longDescriptionList = option.bundleDetails,
        description = option.subtitle,
        duration = option.duration,
        amount = option.price,
        isBundle = true,
        durationUnit = "DAY",
        isAvailable = option.status == FeatureStatus.ENABLED,
        includedAddOns = includedAddOnData,
        color = option.primaryColor.toArgb()
    )
}
