/*
 * Finds the first text field that carries a nested details form and sums up that form in the text
 * field's own display. findDetailsRoot and recordDetailsEntryFor both search depth-first for the
 * first TextViewData with non-null detailsData. recordDetailsEntry then merges page-shared fields
 * from the outer group into the details form. It walks the form's leaves to count visible
 * validatable fields and those entered, then writes an "Entered details x/y" text and an error
 * flag onto the text field.
 */
package com.ebay.app.syi.adform.viewmodel

import androidx.compose.ui.text.input.TextFieldValue
import app.syi.fielditem.FormField
import app.syi.fielditem.ValidatableFormField
import adform.viewdata.GroupViewData
import adform.viewdata.TextViewData

fun FormField.findDetailsRoot(): FormField? {
    return findFirstOfType<TextViewData>(TextViewData::class, this, ::hasChildView)?.detailsData
}

private fun hasChildView(it: TextViewData): Boolean {
    return it.detailsData != null
}

fun TextViewData.recordDetailsEntry(majorRoot: GroupViewData?) {
    val detailsRoot = detailsData ?: return
    detailsRoot.mergeFromOtherPage(majorRoot)

    var sum = 0
    var valueCount = 0
    var hasKeyField = false
    // The error flag is checked before the read-only skip, so a read-only field that needs to show
    // an error still sets it.
    forEachLeaf(detailsRoot, null) { field ->
        if (field.viewData.needShowError) {
            hasKeyField = true
        }
        if (field is TextViewData && field.readOnly) return@forEachLeaf
        if (field is ValidatableFormField && !field.viewData.isNotVisible) {
            // A field counts as entered only when validateField reports no message and hasValue
            // holds; for example, 2 of 5 visible editable fields passing gives "Entered details
            // 2/5".
            if (field.allValuesMissing() && field.hasValue()) valueCount++
            sum++
        }
    }
    viewData.needShowError = hasKeyField
    textState.value = TextFieldValue("Entered details $valueCount/$sum")
}

fun FormField.recordDetailsEntryFor() {
    val detailsRoot = findFirstOfType<TextViewData>(
        TextViewData::class,
        this,
        ::hasChildViewNode
    ) ?: return
    detailsRoot.recordDetailsEntry(this as? GroupViewData)
}

private fun hasChildViewNode(it: TextViewData): Boolean {
    return it.detailsData != null
}
