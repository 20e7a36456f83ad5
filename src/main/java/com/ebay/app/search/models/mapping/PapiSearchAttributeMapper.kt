package com.ebay.app.search.models.mapping

import com.ebay.app.common.models.AttributeData
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.models.raw.RawPapiSearchAttributes
import app.config4.AppConfig
import categories.CategoryRepository

/**
 * Maps raw PAPI search attributes to AttributeData objects and attaches them to an Ad.
 */
class PapiSearchAttributeMapper(
    private val appConfig: AppConfig = AppConfig.getInstance(),
    private val categoryRepository: CategoryRepository = CategoryRepository.getInstance(),
) {

    companion object {
        /**
         * Type suffixes that the backend appends to attribute names. They are stripped to get the plain name.
         */
        val TYPE_SUFFIXES_FROM_BACKEND = mutableListOf(
            "_i",
            "_s",
            "_i",
            "_tdt",
            "_mtdtcsv",
            "_i",
            "_tcsv",
        )

        /**
         * If a number is associated with an attribute name, it represents a series of attributes. We use this
         * regular expression to remove the number and group all values into a single AttributeData object.
         */
        val NUMBER_SUFFIX_REGEX = Regex("[0-9]+$")
    }

    fun mapAttributeData(
        attributes: List<RawPapiSearchAttributes>?,
        ad: Ad?
    ) {
        // A null attribute list still leaves the ad with an empty list, replacing whatever it held
        // before.
        val mappedAttributes: MutableList<AttributeData> = mutableListOf()

        attributes?.forEach { rawAttribute ->
            mapBasicAttributes(rawAttribute, mappedAttributes)
        }
        // Grouping runs only after every raw attribute is mapped, so series entries from anywhere
        // in the input end up merged together.
        formatAttributeSeries(mappedAttributes)

        // The list is attached before the cars text step, so the ad already holds it when that
        // step runs.
        ad?.attributeDataList = mappedAttributes
        mapCarsAttributeFieldText(ad)
    }

    /**
     * Some attributes are a series. For example, there can be a Feature.0, Feature.1, Feature.2, etc.
     * The app should show these attributes as the singular form and not a series:
     * Feature (without the number)
     *
     * Breaking this down into a few steps:
     * First separate out the series from the rest of the attributes
     * Sort the series by attribute name so the values will be added in order
     * Switch to singular by removing the number on the attribute name
     * Extract each value from the series and add it to a single AttributeData object
     * Add it to the list of singular values
     * Finally add this list back to the main list of attributes
     */
    private fun formatAttributeSeries(mappedAttributes: MutableList<AttributeData>) {
        val series = mappedAttributes.filter { it.name.contains(NUMBER_SUFFIX_REGEX) }.sortedBy { it.name }
        val withoutSeries = mappedAttributes.filterNot { it.name.contains(NUMBER_SUFFIX_REGEX) }

        val listOfSingleAttributes = mutableListOf<AttributeData>()
        series.forEach { seriesAttribute ->
            val singularAttribute = seriesAttribute.copy()
            singularAttribute.name = trimTrailingDigitsAndDot(seriesAttribute.name)
            // The first entry of a series is kept as the merged attribute; later entries with the
            // same singular name only append their labels to it, so its selectedOption stays the
            // first entry's.
            val existingAttribute = listOfSingleAttributes.find { singularAttribute.name == it.name }
            val existingValueLabels = existingAttribute?.attributeValueLabels
            if (existingValueLabels != null) {
                existingValueLabels.addAll(seriesAttribute.attributeValueLabels)
            } else {
                listOfSingleAttributes.add(singularAttribute)
            }
        }

        // The list is changed in place because the caller attaches this same instance to the ad
        // afterwards.
        mappedAttributes.clear()
        mappedAttributes.addAll(withoutSeries + listOfSingleAttributes)
    }

    /**
     * Maps a RawPapiSearchAttributes to an AttributeData and adds it to the mapped attributes.
     */
    private fun mapBasicAttributes(
        rawAttribute: RawPapiSearchAttributes,
        mappedAttributes: MutableList<AttributeData>
    ) {
        val attribute = AttributeData().also { attributeData ->
            mapNameWithoutTypeSuffixes(
                rawAttribute = rawAttribute,
                attributeData = attributeData
            )
            // Each raw attribute carries at most one value; a null value gives an empty list and a
            // null selectedOption.
            attributeData.attributeValueLabels = rawAttribute.value?.let { mutableListOf(it) } ?: mutableListOf()
            // Add the first value, if any, to the Attribute
            attributeData.selectedOption = attributeData.attributeValueLabels.firstOrNull()
            // A missing type defaults to STRING.
            attributeData.type =
                rawAttribute.type?.name?.let { AttributeData.AttributeType.fromString(it) }
                    ?: AttributeData.AttributeType.STRING
        }

        mappedAttributes.add(attribute)
    }

    /**
     * Removes the backend's type suffixes from the attribute name. For example, "AdType_s" becomes "AdType".
     * Falls back to the raw attribute's name when the current name is blank.
     */
    private fun mapNameWithoutTypeSuffixes(rawAttribute: RawPapiSearchAttributes, attributeData: AttributeData) {
        // Suffixes are stripped one after another in list order, each from the result of the last,
        // e.g. "Size_s_i" becomes "Size_s" and then "Size".
        TYPE_SUFFIXES_FROM_BACKEND.forEach { suffix ->
            val name = attributeData.name.takeIf { it.isNotBlank() }?.removeSuffix(suffix)
                ?: rawAttribute.name?.removeSuffix(suffix) ?: ""
            attributeData.name = name
        }
    }

    // E.g., "DriverSide.2" to "DriverSide"
    private fun trimTrailingDigitsAndDot(name: String?) = name?.replace(NUMBER_SUFFIX_REGEX, "")?.trimEnd('.') ?: ""

    private fun mapCarsAttributeFieldText(ad: Ad?) {
        // Only ads whose category is this category or one of its descendants get the cars text; a
        // null ad, null category id or unknown category is skipped.
        val appMotorsCategory = appConfig.autosCategoryId
        ad?.categoryId?.let { adCategoryId ->
            categoryRepository.findItem(adCategoryId)?.let { adCategory ->
                if (adCategory.equalsOrHasParent(appMotorsCategory)) {
                    ad.generateCarsAttributeFieldText()
                }
            }
        }
    }
}
