/*
 * Turns raw search metadata into the AttributeData list for refine-search. mapSearchMetadata hands
 * the metadata's attribute and dependent-attribute lists to buildAttributeList. That method
 * converts each raw attribute with toAttributeData and keeps one entry per name, in first-seen
 * order. toAttributeData copies the raw fields, collects display labels and values, picks a
 * selected option and attaches any matching dependent attribute. When a name repeats, the first
 * entry keeps its place but may take the later entry's selection through mergeDuplicate.
 */
package com.drarotor.au.app.refinesearches.models

import com.velderex.network.api.capi.model.CapiAttribute
import com.velderex.network.api.capi.model.DependentAttribute
import com.velderex.network.api.capi.model.ValueElement
import app.refinesearch.models.DependentAttributeMapper

class AttributeDataMapper(private val dependentAttributeMapper: DependentAttributeMapper = DependentAttributeMapper()) {

    /**
     * Matches dependentName to the attribute name, ignoring case. If several dependent attributes
     * match, the last one mapped wins. A null list leaves the attribute unchanged.
     */
    private fun applyDependentAttributes(attributeData: AttributeData, dependentAttributes: List<DependentAttribute>?) {
        if (dependentAttributes == null) {
            return
        }
        for (dependentAttribute in dependentAttributes) {
            if (dependentAttribute.dependentName.equals(attributeData.name, ignoreCase = true)) {
                attributeData.dependentAttributeData = dependentAttributeMapper.map(dependentAttribute)
            }
        }
    }

    /**
     * For a RANGE subtype with at least two elements, the first two values are joined with a
     * comma, so "10" and "50" give "10,50". Otherwise the first element's value is used, and a
     * null or empty list gives null.
     */
    private fun extractValue(rawAttribute: CapiAttribute): String? {
        val valueElements: List<ValueElement>? = rawAttribute.valueElements
        if (valueElements != null && !valueElements.isEmpty()) {
            return if (valueElements.size > 1 && "RANGE" == rawAttribute.subType) {
                valueElements[0].value + "," + valueElements[1].value
            } else valueElements[0].value
        }
        return null
    }

    private fun buildAttributeList(attributeList: List<CapiAttribute>?, dependentAttributes: List<DependentAttribute>?): List<AttributeData> {
        var attributeList = attributeList
        // The map finds earlier entries by name, while the list keeps output order; only first
        // occurrences are added to either.
        val attributesMap = HashMap<String?, AttributeData?>()
        val attributes: MutableList<AttributeData> = ArrayList()
        if (attributeList == null) {
            attributeList = ArrayList()
        }
        for (rawAttribute in attributeList) {
            val attributeData = toAttributeData(rawAttribute, dependentAttributes)
            if (attributesMap.containsKey(attributeData.name)) {
                mergeDuplicate(attributesMap[attributeData.name], attributeData)
            } else {
                attributesMap.put(attributeData.name, attributeData)
                attributes.add(attributeData)
            }
        }
        return attributes
    }

    /**
     * Only fills a first entry whose selection is null or empty, from a duplicate whose selection
     * is non-empty. Selection, labels and values are copied together so they stay consistent, and
     * every other field of the first entry is kept.
     */
    private fun mergeDuplicate(first: AttributeData?, duplicate: AttributeData) {
        if (first != null && (first.selectedOption == null || first.selectedOption!!.isEmpty())) {
            if (duplicate.selectedOption != null && !duplicate.selectedOption!!.isEmpty()) {
                first.selectedOption = duplicate.selectedOption
                first.attributeValueLabels = duplicate.attributeValueLabels
                first.attributeValues = duplicate.attributeValues
            }
        }
    }

    /**
     * A label prefers localizedLabel and falls back to value, and elements with neither are
     * skipped. Values keep only non-empty values, so the two lists can differ in length.
     */
    fun toAttributeData(rawAttribute: CapiAttribute, dependentAttributes: List<DependentAttribute>?): AttributeData {
        val displayValues: ArrayList<String> = ArrayList()
        val values: ArrayList<String> = ArrayList()
        val valueElements: List<ValueElement>? = rawAttribute.valueElements
        if (valueElements != null) {
            for (valueElement in valueElements) {
                if (valueElement.localizedLabel != null && !valueElement.localizedLabel!!.isEmpty()) {
                    displayValues.add(valueElement.localizedLabel!!)
                } else if (valueElement.value != null && !valueElement.value!!.isEmpty()) {
                    displayValues.add(valueElement.value!!)
                }
                if (valueElement.value != null && !valueElement.value!!.isEmpty()) {
                    values.add(valueElement.value!!)
                }
            }
        }
        val attribute = AttributeData()
        rawAttribute.name?.let { attribute.name = it }
        rawAttribute.type?.let { attribute.type = AttributeData.AttributeType.parse(it) }
        rawAttribute.subType?.let { attribute.subType = it }
        attribute.displayString = rawAttribute.localizedLabel
        attribute.searchStyle = rawAttribute.searchStyle
        // Only "required" marks an attribute required. Any write or search value other than
        // "unsupported", including null, counts as supported.
        attribute.requiredToPost = "required".equals(rawAttribute.write, ignoreCase = true)
        attribute.supportedInPost = !"unsupported".equals(rawAttribute.write, ignoreCase = true)
        attribute.supportedInSearch = !"unsupported".equals(rawAttribute.search, ignoreCase = true)
        attribute.selectedOption = extractValue(rawAttribute)
        rawAttribute.parentName?.let { attribute.dependentParent = it }
        attribute.optionsList = rawAttribute.supportedValues
        attribute.attributeValueLabels = displayValues
        attribute.attributeValues = values
        // Start and end come from the filtered values list, not the raw elements. An element with
        // an empty value therefore shifts later values forward.
        if ("RANGE" == rawAttribute.subType && values.size > 0) {
            attribute.dateRangeStart = values[0]
            if (values.size > 1) {
                attribute.dateRangeEnd = values[1]
            }
        }
        // Runs last because matching depends on the name set above.
        applyDependentAttributes(attribute, dependentAttributes)
        return attribute
    }

    /**
     * Null metadata yields an empty list.
     */
    fun mapSearchMetadata(searchMetaData: SearchMetadata?): List<AttributeData> {
        return buildAttributeList(searchMetaData?.attributes, searchMetaData?.dependentAttributes)
    }
}
