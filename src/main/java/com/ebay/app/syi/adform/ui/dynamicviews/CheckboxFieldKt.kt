/*
 * Shows one labelled checkbox bound to a CheckboxViewData. CheckboxField picks padding from
 * whether a status line sits below the field, turns a null label into an empty string, and passes
 * the current value and a setter to a private row. Each toggle writes straight back through
 * setCurrentValue.
 */
package com.ebay.app.syi.adform.ui.dynamicviews

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import com.velderex.uicomponents.R
import adform.ui.common.createPadding
import adform.ui.common.toPaddingModifier
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.RegularBodyIg
import adform.viewdata.CheckboxViewData

/**
 * Lays the label and the checkbox out in one full-width row, with the text at the start and the
 * box at the end.
 */
@Composable
private fun CheckboxComposeFieldImpl(
    text: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(
            text = text,
            style = TextStyle.RegularBodyIg(),
        )
        // Brand colour when checked, base type colour when unchecked, both read from the shared UI
        // resources.
        Checkbox(
            checked = checked,
            onCheckedChange = onCheckedChange,
            colors = CheckboxDefaults.colors(
                checkedColor = colorResource(R.color.horizontal_brand_primary_base),
                uncheckedColor = colorResource(R.color.global_type_base)
            )
        )
    }
}

@Composable
fun CheckboxField(checkboxViewData: CheckboxViewData)
{
    // Padding depends only on hasAdditionalStatusAtBottom, so a field with a status line
    // underneath gets different spacing.
    val paddingValues = createPadding(checkboxViewData.viewData.hasAdditionalStatusAtBottom)
    return Box(modifier = paddingValues.toPaddingModifier())
    {
        // A null label becomes an empty string, so Text always gets a value.
        val text = checkboxViewData.viewData.label ?: ""
        CheckboxComposeFieldImpl(
            text = text,
            checked = checkboxViewData.currentValue,
            onCheckedChange = { checkboxViewData.setCurrentValue(it) }
        )
    }
}
