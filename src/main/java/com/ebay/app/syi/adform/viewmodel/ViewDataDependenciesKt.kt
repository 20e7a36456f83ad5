/*
 * Handles fields whose options depend on selections made in other fields of a form tree. Each
 * dependent lists, in its URL parameter map, the names of the fields it needs.
 * collectDependencyValues walks every node and records, by field name, the selected key of each
 * single-selection or car-series field. filterSatisfiedDependents keeps visible fields whose
 * needed names all have non-empty values. updateDependents clears every field that names a changed
 * dependency, so stale options and selections are dropped.
 */
package com.ebay.app.syi.adform.viewmodel

import app.syi.fielditem.CommonViewData
import app.syi.fielditem.FormField
import logging.Logger
import app.motors.vehicleinfo.CarSeriesViewData
import app.motors.vehicleinfo.VehiclePriceViewData
import adform.viewdata.SingleSelectionViewData

private fun hasAllDependencyValues(
    field: FormField,
    values: Map<String, String>,
): Boolean {
    // A field without URL parameters, or with an empty parameter map, never counts as satisfied.
    val urlParameterInfo = field.viewData.urlParameterInfo ?: return false
    val parameterMap = urlParameterInfo.parameterMap
    if (parameterMap.isEmpty()) return false
    // Example: a map whose values are "make" and "model" needs both names set, so {"make" to "12"}
    // alone fails.
    return parameterMap.values.all {
        values[it]?.isNotEmpty() == true
    }
}

fun FormField.filterSatisfiedDependents(): List<FormField> {
    val dependencyValues = collectDependencyValues()
    return collectLeaves { dependent ->
        isSatisfied(
            dependencyValues = dependencyValues,
            field = dependent,
        )
    }
}

private fun isSatisfied(
    dependencyValues: Map<String, String>,
    field: FormField,
):  Boolean {
    return field.viewData.isVisible && hasAllDependencyValues(
        field = field,
        values = dependencyValues,
    )
}

fun FormField.collectDependencyValues(): Map<String, String> {
    val dependencyValues = mutableMapOf<String, String>()
    forEachNode { field ->
        dependencyValues.collectDependencyValue(field)
    }
    return dependencyValues
}

private fun MutableMap<String, String>.collectDependencyValue(field: FormField) {
    // Fields with no selection add nothing, and a node visited later with the same name overwrites
    // an earlier one.
    val value = when (field) {
        is SingleSelectionViewData -> field.selectedKey
        is CarSeriesViewData -> field.selectedOptionId
        else -> null
    }

    value?.let { put(field.viewData.name, it) }
}

fun FormField.updateDependents(
    commonViewData: CommonViewData,
) {
    Logger.instance.log("Update ${commonViewData.name} triggered")
    forEachNode { dependent ->
        dependent.clearDependent(
            dependency = commonViewData,
        )
    }
}

private fun FormField.clearDependent(
    dependency: CommonViewData,
) {
    // Only fields whose parameter map names the changed dependency are cleared; all others are
    // left untouched.
    if (
        viewData.urlParameterInfo?.parameterMap?.values?.contains(dependency.name) != true
    ) {
        return
    }

    Logger.instance.log("Update ${viewData.name}")
    when (this) {
        is SingleSelectionViewData -> {
            optionsState.value = emptyList()
            selectedKey = null
        }
        is CarSeriesViewData -> {
            vehicleInfoList = emptyList()
            selectedOptionId = null
        }
        is VehiclePriceViewData -> {
            priceRange = null
        }

        else -> Unit
    }
}
