/*
 * Finds and resets selection fields in a view-data tree that depend on other fields.
 * generateMapByName snapshots the current AdTypeViewData values and CarSeriesViewData NVICs by
 * item key. findAllPreviousItemFilledSelection uses that snapshot to keep selection items whose
 * mapped fields are all filled. removeOptionsDependsOn clears the options and choice of items that
 * map to a changed key.
 */
package com.ebay.app.syi.adform.viewmodel

import com.ebay.app.syi.adform.viewmodel.viewdata.AdTypeViewData
import com.ebay.app.syi.adform.viewmodel.viewdata.motors.CarSeriesViewData
import com.ebay.app.syi.adform.viewmodel.viewdata.motors.VehiclePriceViewData
import logging.Logger
import viewdata.CommonViewData
import viewdata.ViewData

// True only when the selection rule has mappings and every mapped item already has a non-empty value.
private fun ViewData.hasAllMappedValues(allFilledValue: Map<String, String>): Boolean {
    val rule = commonViewData.selectionRule ?: return false
    // An empty mapping must return false here, since all on an empty collection would be true.
    if (rule.mapping.isEmpty()) {
        return false
    }
    // Mapping values are item keys; for example {"make": "carMake"} passes only if the map holds a
    // non-empty value under "carMake".
    return rule.mapping.all { allFilledValue[it.value]?.isNotEmpty() == true }
}

internal fun ViewData.findAllPreviousItemFilledSelection(): List<ViewData> {
    // Built once, so every candidate is checked against the same snapshot.
    val allMapValue = generateMapByName()
    return filterViewData { viewData ->
        viewData.commonViewData.isSelection() && viewData.hasAllMappedValues(allMapValue)
    }
}

internal fun ViewData.generateMapByName(): Map<String, String> {
    var result = mutableMapOf<String, String>()
    this.forEachViewData { item ->
        val value = when (item) {
            is AdTypeViewData -> item.value
            is CarSeriesViewData -> item.selectedNvic
            else -> null
        }
        // Items with no value are left out, so lookups for their keys fail.
        if (value != null) {
            result[item.commonViewData.key] = value
        }
    }
    return result
}

// Resets the options and selection of every item whose selection rule maps to the given item.
internal fun ViewData.removeOptionsDependsOn(commonViewData: CommonViewData) {
    Logger.debug("Update ${commonViewData.key} triggered")
    this.forEachViewData { item ->
        if (item.commonViewData.selectionRule?.mapping?.values?.contains(commonViewData.key) == true) {
            Logger.debug("Update ${item.commonViewData.key}")
            when (item) {
                is AdTypeViewData -> {
                    item.optionsState.value = emptyList()
                    item.value = null
                }

                is CarSeriesViewData -> {
                    item.options = emptyList()
                    item.selectedNvic = null
                }

                is VehiclePriceViewData -> {
                    // This type has its slider range cleared but no selection value reset.
                    item.sliderPriceRangeOptionData = null
                }
            }
        }
    }
}
