package com.ebay.app.syi.adform.ui.main

import com.ebay.app.syi.adform.viewmodel.findFirstOfType
import app.syi.fielditem.FormField
import adform.viewdata.GroupViewData
import adform.viewdata.SingleSelectionViewData
import adform.viewdata.TextViewData

/**
 * Returns null unless a PRICE_FIELD group holds both children. The selection comes first in the
 * pair and the text second.
 */
fun GroupViewData.priceFieldPair(): Pair<SingleSelectionViewData, TextViewData>? {
    val currency = findFirstOfType<GroupViewData> { f -> f.isPriceField() }
        ?: return null

    val price = currency.findFirstOfType<TextViewData>(AcceptFirst) ?: return null
    val frequency = currency.findFirstOfType<SingleSelectionViewData>(AcceptSecond) ?: return null

    return frequency to price
}

private fun GroupViewData.isPriceField() = viewData.type == "PRICE_FIELD"

/**
 * Both predicates accept any field, so the first child of each type is taken.
 */
private object AcceptFirst : (FormField) -> Boolean {
    override fun invoke(field: FormField): Boolean = true
}

private object AcceptSecond : (FormField) -> Boolean {
    override fun invoke(field: FormField): Boolean = true
}
