/*
 * Draws one checkbox for a single option key and keeps the selection in MultipleSelectionViewData.
 * Whether the box is ticked comes from selectedKeySet, and each toggle writes the set back as a
 * comma-joined selectedKeys string.
 */
package com.ebay.app.syi.adform.ui.dynamicviews

import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.runtime.Composable
import adform.viewdata.MultipleSelectionViewData
import app.theme.ThemeAccessors

/**
 * Changes selectedKeySet in place, then joins it with commas into selectedKeys. For example, if
 * the set holds a and b, unchecking b leaves "a".
 */
private fun toggleSelection(multipleSelectionViewData: MultipleSelectionViewData, key: String, checked: Boolean) {
    val keySet = multipleSelectionViewData.selectedKeySet
    if (checked) {
        keySet.add(key)
    } else {
        keySet.remove(key)
    }
    multipleSelectionViewData.selectedKeys = keySet.joinToString(",")
}

@Composable
internal fun renderCheckbox(multipleSelectionViewData: MultipleSelectionViewData, key: String) {
    // Read again on every composition, so the tick follows whatever keys the set holds at that
    // moment.
    val selected = multipleSelectionViewData.selectedKeySet.contains(key)
    val checkboxColors = CheckboxDefaults.colors(
        checkedColor = ThemeAccessors.selectedColors().base(),
        uncheckedColor = ThemeAccessors.unselectedColors().base()
    )
    Checkbox(
        checked = selected,
        onCheckedChange = { isChecked -> toggleSelection(multipleSelectionViewData, key, isChecked) },
        colors = checkboxColors
    )
}
