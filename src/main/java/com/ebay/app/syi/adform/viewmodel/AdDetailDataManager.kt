package com.ebay.app.syi.adform.viewmodel

import com.ebay.app.syi.adform.viewmodel.viewdata.TextViewData
import viewdata.ValueViewData
import viewdata.ViewData

fun ViewData.getDetailRoot(): ViewData? {
    return findFirstViewData<TextViewData> {
        it.detailsData != null
    }?.detailsData
}

/**
 * Counts the enabled value items below the details root, and how many of them are filled in,
 * and flags whether any node below it has a validation error.
 */
internal fun TextViewData.updateDetailData() {
    val root = detailsData ?: return
    root.resetDetailHasParamState()
    var totalItems = 0
    var populatedItems = 0
    var hasValidationInSubNode = false
    root.traverse(null) { item ->
        if (item.commonViewData.hasValidationError()) {
            hasValidationInSubNode = true
        }
        if (item is TextViewData && item.isHidden()) {
            return@traverse
        }
        // Disabled items count toward neither number; enabled ones count in the total even when
        // empty.
        if (item is ValueViewData<*> && !item.commonViewData.isDisabled()) {
            if (item.hasValue() && item.isFilled()) {
                populatedItems++
            }
            totalItems++
        }
    }
    commonViewData.setHasValidationInSubNode(hasValidationInSubNode)
    // For example, five enabled items with two filled give "Entered details 2/5".
    setText("Entered details $populatedItems/$totalItems")
}

fun ViewData.updateDetails() {
    findFirstViewData<TextViewData> {
        it.detailsData != null
    }?.run { updateDetailData() }
}
