/*
 * Renders a form checkbox described by CheckboxViewData: the label is on the left and the box is
 * on the right. The public composable reads the label and value from the view data, wraps the row
 * in a styled Box, and writes each toggle back into currentValue.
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
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.FieldStyleProvider
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.RegularBodyIg
import adform.viewdata.CheckboxViewData
import com.velderex.uicomponents.R.color

/**
 * Stateless row: the box shows exactly isChecked and only reports taps through onCheckedChange.
 */
@Composable
private fun CheckboxComposeFieldImpl(
  label: String,
  isChecked: Boolean,
  onCheckedChange: (Boolean) -> Unit,
) {
  // Full width with SpaceBetween pushes the label to the start edge and the box to the end edge.
  Row(
    modifier = Modifier.fillMaxWidth(),
    horizontalArrangement = Arrangement.SpaceBetween,
  ) {
    Text(
      text = label,
      style = TextStyle.RegularBodyIg(),
    )
    Checkbox(
      checked = isChecked,
      onCheckedChange = onCheckedChange,
      colors = CheckboxDefaults.colors(
        checkedColor = colorResource(id = color.horizontal_brand_primary_base),
        uncheckedColor = colorResource(id = color.global_type_base),
      ),
    )
  }
}

@Composable
fun CheckboxField(checkboxViewData: CheckboxViewData) {
  // The field style is resolved from the common view data, then turned into the outer Box
  // modifier.
  val modifier = FieldStyleProvider.toModifier(
    FieldStyleProvider.resolveStyle(
      checkboxViewData.commonViewData.fieldStyle))
  Box(
    modifier = modifier,
  ) {
    val label = checkboxViewData.commonViewData.label

    CheckboxComposeFieldImpl(
      label = label ?: "",
      isChecked = checkboxViewData.currentValue,
      onCheckedChange = {
        checkboxViewData.currentValue = it
      },
    )
  }
}
