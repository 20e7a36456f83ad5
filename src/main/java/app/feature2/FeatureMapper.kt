/*
 * Turns a feature metadata response into purchasable features by searching each top-level
 * component depth-first for ADD_ON nodes, then filtering and converting each one, with rejected
 * nodes dropped as null. Selling options become durations, and the first one supplies the headline
 * price. Two private helpers read a subtitle that may be plain or rich text and format the default
 * option.
 */
package app.feature2

import com.ebay.app.velbemex.viewmodels.VelbeMexFeatureDuration
import com.ebay.app.velbemex.viewmodels.VelbeMexFeatureStatus
import com.ebay.app.velbemex.viewmodels.VelbeMexFeaturesData
import com.ebay.app.velbemex.viewmodels.VelbeMexPurchasableFeature
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * Read the element as text, falling back to its "richTextInfo" member
 */
private fun extractText(element: JsonElement?): String? {
    if (element == null) {
        return null
    }
    // A JSON primitive reads directly; an object makes asString throw, so the fallback reads its
    // richTextInfo member, and any further failure gives null.
    return try {
        element.asString
    } catch (e: Exception) {
        try {
            val obj: JsonObject? = element.asJsonObject
            obj?.get("richTextInfo")?.asString
        } catch (inner: Exception) {
            null
        }
    }
}

/**
 * Recursively walk the payload and return feature values (ADD_ON)
 */
private fun collectAddOns(component: FeatureComponentDto, depth: Int = 0): List<FeatureComponentDto> {
    // Maximum of 10
    if (depth > 10) {
        // Depth starts at 0, so nodes at depths 0 through 10 are visited and anything deeper is
        // ignored along with its children.
        return emptyList()
    }
    val found = mutableListOf<FeatureComponentDto>()
    if (component.componentType == "ADD_ON") {
        found += component
    }
    // Children are searched even when this node is an ADD_ON, so nested ADD_ONs are collected too,
    // each parent before its descendants.
    component.childComponents?.filterNotNull()?.forEach { child ->
        found += collectAddOns(child, depth + 1)
    }
    return found
}

/**
 * Map the ADD_ON components and return them as purchasable features
 */
internal fun FeatureMetadataResponse.toPurchaseFeatures(): VelbeMexFeaturesData {
    val collected = components.orEmpty().filterNotNull().flatMap { collectAddOns(it) }
    return VelbeMexFeaturesData(
        purchasable = collected.mapNotNull { component -> component.toFeature() }
    )
}

private fun FeatureComponentDto.toFeature(): VelbeMexPurchasableFeature? {
    // A component needs attributes, an addOnType and a non-blank id to become a feature; otherwise
    // it is dropped.
    val attrs = componentAttributes ?: return null
    val addOnType = attrs.addOnType ?: return null
    val componentId = id?.takeIf { it.isNotBlank() } ?: return null

    // Skip if this component is only relevant in bundling
    if (attrs.includeInBundleOnly == true) {
        return null
    }

    // Exclude UNKNOWN features; keep DISABLED ones only when they have statusText
    val status = VelbeMexFeatureStatus.fromName(attrs.status.orEmpty())
    if (status == VelbeMexFeatureStatus.UNKNOWN) {
        return null
    }
    if (status == VelbeMexFeatureStatus.DISABLED && attrs.statusText.isNullOrEmpty()) {
        return null
    }

    val isSelected = attrs.selected == true
    // Missing option fields default to the component's addOnType, zero days, zero price and empty
    // strings.
    val durations = attrs.sellingOptions.orEmpty().filterNotNull().map { option ->
        VelbeMexFeatureDuration(
            type = option.featureType ?: addOnType,
            days = option.option ?: 0,
            label = option.displayOption.orEmpty(),
            price = option.price ?: 0.0,
            formattedPrice = option.displayPrice.orEmpty()
        )
    }

    // Only hide when we have no selling options AND the feature is fully enabled.
    if (durations.isEmpty() && status == VelbeMexFeatureStatus.ENABLED) {
        return null
    }

    // The first duration supplies the headline price; with no durations the price is 0.0 and the
    // formatted price is empty.
    val firstDuration = durations.firstOrNull()
    return VelbeMexPurchasableFeature(
        id = componentId,
        type = addOnType,
        label = attrs.title.orEmpty(),
        description = extractText(attrs.subTitle).orEmpty(),
        price = firstDuration?.price ?: 0.0,
        formattedPrice = firstDuration?.formattedPrice.orEmpty(),
        isBooked = isSelected || status == VelbeMexFeatureStatus.PURCHASED,
        null,
        isEnabled = status == VelbeMexFeatureStatus.ENABLED,
        statusText = attrs.statusText,
        isEditable = attrs.editable != false, // default to true unless explicitly false
        durations = durations,
        status = status,
        defaultDuration = attrs.defaultOption?.toStringValue(),
        helpTitle = attrs.addOnHelp?.helpHeader ?: attrs.title.orEmpty(),
        helpBody = attrs.addOnHelp?.helpBody,
        helpImageUrl = attrs.addOnHelp?.resourceLink
    )
}

private fun Any.toStringValue(): String? = when (val value = this) {
    is String -> value.takeIf { it.isNotBlank() }
    is Number -> {
        val asDouble = value.toDouble()
        // Gson reads untyped JSON numbers as Double, so a whole value like 30.0 prints as "30"
        // while 7.5 keeps its decimal text.
        if (asDouble == asDouble.toLong().toDouble()) {
            asDouble.toLong().toString()
        } else {
            value.toString()
        }
    }
    else -> null
}
