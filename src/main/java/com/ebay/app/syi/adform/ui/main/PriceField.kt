/*
 * Finds the price parts of a form group. It takes the first nested group whose component type is
 * PRICE_FIELD, then the first text field and the first single-selection field inside that group.
 * Both predicates accept any field, so whichever match findFirstOfType reaches first of each type
 * is used.
 */
package com.ebay.app.syi.adform.ui.main

import com.ebay.app.syi.adform.viewmodel.findFirstOfType
import app.syi.fielditem.FormField
import adform.viewdata.GroupViewData
import adform.viewdata.SingleSelectionViewData
import adform.viewdata.TextViewData

fun GroupViewData.priceFieldPair(): Pair<SingleSelectionViewData, TextViewData>? {
    val currency = findFirstOfType(GroupViewData::class, this) { f -> f.isPriceField() }
        ?: return null

    val price = findFirstOfType(TextViewData::class, currency, AcceptFirst) ?: return null
    val frequency = findFirstOfType(SingleSelectionViewData::class, currency, AcceptSecond) ?: return null

    // The selection field comes first and the text field second. If any of the three lookups finds
    // nothing, the whole result is null.
    return frequency to price
}

private fun GroupViewData.isPriceField() = viewData.componentType == "PRICE_FIELD"

private object AcceptFirst : (FormField) -> Boolean {
    override fun invoke(field: FormField): Boolean = true
}

private object AcceptSecond : (FormField) -> Boolean {
    override fun invoke(field: FormField): Boolean = true
}
