/*
 * Converts raw ad attributes into AttributeData objects. mapFromRaw treats a null list as empty
 * and hands the list to mapList. mapList converts each entry with mapSingle, then merges entries
 * that share a name. mapSingle copies the plain fields, derives the required, post and search
 * flags from the write and searchParam strings, and builds the value and label lists. getValue
 * turns one or two value elements into the selected-option string.
 */
package com.ebay.app.common.models

import android.text.TextUtils
import com.ebay.app.common.models.ad.SupportedValue
import com.ebay.app.common.models.ad.raw.TkAdAttribute
import app.config4.AppConfig
import app.api.proxy.Mapper

class TkAdAttributeMapper @JvmOverloads constructor(
    private val appConfig: AppConfig = AppConfig.get()
) : Mapper<List<AttributeData>, List<TkAdAttribute>> {

    override fun mapFromRaw(rawValue: List<TkAdAttribute>?): List<AttributeData> {
        if (rawValue == null) return emptyList()
        return mapList(rawValue)
    }

    // Attributes sharing a name collapse to one, preferring the one that has a selected option
    private fun mapList(attributeList: List<TkAdAttribute>?): List<AttributeData> {
        // groupBy keeps keys in order of first appearance, so the output follows the input order
        // of each name's first entry.
        return attributeList?.map { mapSingle(it) }
            ?.groupBy { it.name }
            ?.map { attributeDataList ->
                if (attributeDataList.value.size > 1) {
                    // For example, two "color" entries with selected options "" and "red" give the
                    // "red" one. If neither has a selected option, the earlier entry is kept.
                    attributeDataList.value.firstOrNull { !it.selectedOption.isNullOrEmpty() } ?: attributeDataList.value.first()
                } else {
                    attributeDataList.value.first()
                }
            } ?: emptyList()
    }

    private fun mapSingle(rawAttribute: TkAdAttribute): AttributeData {
        val attributeData = AttributeData()
        // A null name becomes "", so every nameless attribute falls into one group in mapList and
        // collapses to a single entry.
        attributeData.name = rawAttribute.name ?: ""
        attributeData.setType(rawAttribute.type)
        attributeData.subType = rawAttribute.subType
        attributeData.displayString = rawAttribute.localizedLabel
        attributeData.searchStyle = rawAttribute.searchStyle

        // Matching ignores case. A write value of "REQUIRED" marks the attribute required and
        // still supported in post. Any other write value, including null, leaves it optional but
        // supported.
        attributeData.setRequiredToPost(REQUIRED.equals(rawAttribute.write, ignoreCase = true))
        // Set supported in post
        attributeData.setSupportedInPost(!UNSUPPORTED.equals(rawAttribute.write, ignoreCase = true))
        // Set supported in search
        attributeData.setSupportedInSearch(!UNSUPPORTED.equals(rawAttribute.searchParam, ignoreCase = true))
        attributeData.selectedOption = getValue(rawAttribute)

        rawAttribute.parentName?.let { attributeData.dependentParent = it }

        // Add supported values to the list
        attributeData.optionsList = rawAttribute.supportedValues?.map { tkAdSupportedValue ->
            SupportedValue(tkAdSupportedValue.value, tkAdSupportedValue.localizedLabel)
        }

        val tmpAttributeValues = ArrayList<String>()
        val tmpAttributeValueLabels = ArrayList<String>()
        rawAttribute.valueElements?.forEach {
            when {
                // A label is the localized label if it is non-empty, otherwise the raw value. An
                // element with neither adds no label, while a non-null empty value is still added
                // to the values list, so the two lists can differ in length and index.
                !TextUtils.isEmpty(it.localizedLabel) -> tmpAttributeValueLabels.add(it.localizedLabel!!)
                !TextUtils.isEmpty(it.value) -> tmpAttributeValueLabels.add(it.value!!)
                else -> {}
            }
            it.value?.let { tmpAttributeValues.add(it) }
        }

        attributeData.attributeValueLabels = tmpAttributeValueLabels
        attributeData.attributeValues = tmpAttributeValues

        // Handle range values
        if ("RANGE" == rawAttribute.subType && tmpAttributeValues.size > 0) {
            attributeData.rangeStart = tmpAttributeValues[0]

            if (tmpAttributeValues.size > 1) {
                attributeData.rangeEnd = tmpAttributeValues[1]
            }
        }
        return attributeData
    }

    private fun getValue(rawAttribute: TkAdAttribute): String? {
        // One element yields its value, or "" if it is null. Two elements are joined with a comma,
        // for example "10,50". A null list, no elements or three or more elements give null.
        return when (rawAttribute.valueElements?.size) {
            1 -> {val oneItemValue = rawAttribute.valueElements!![0]
                oneItemValue?.value ?: ""
            }
            2 -> {
                val firstItemValue = rawAttribute.valueElements!![0]?.value
                val secondItemValue = rawAttribute.valueElements!![1]?.value
                (firstItemValue ?: "") + "," + (secondItemValue ?: "")
            }
            else -> null
        }
    }

    companion object {
        const val REQUIRED = "required"
        const val UNSUPPORTED = "unsupported"
    }
}
