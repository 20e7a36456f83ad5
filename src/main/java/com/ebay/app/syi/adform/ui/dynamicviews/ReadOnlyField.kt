/*
 * Draws a non-editable value in a full-width box with a rounded border, plus an optional label
 * shown as a verified badge. The value sits vertically centred at the start edge, and the label,
 * when given, sits in the box's top-start corner.
 */
package com.ebay.app.syi.adform.ui.dynamicviews

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import adform.ui.common.RegularBodyLg
import adform.ui.common.Text
import com.ebay.app.syi.adform.viewmodel.viewdata.validation.VerifyStatus
import app.theme.ThemeAccessors

@Composable
fun ReadOnlyField(
    value: String,
    label: String? = null
){
    val shape = RoundedCornerShape(4.dp)
    // The border and background share the 4dp shape, and because padding comes last the 16dp inset
    // lies inside the border.
    Box(modifier = Modifier
        .border(1.dp,
            ThemeAccessors.colorScheme.border,
            shape)
        .background(
            ThemeAccessors.colorScheme.background,
            shape = shape)
        .fillMaxWidth()
        .padding(16.dp)){
        Text(modifier = Modifier
                .align(alignment = Alignment.CenterStart),
             text = value,
             color = ThemeAccessors.contentColors.primary,
             style = TextStyle.RegularBodyLg)
        // A null label adds nothing, and a given label is always marked Verified.
        label?.let {
            Box(modifier = Modifier.align(Alignment.TopStart)) {
                VerifyField(
                    it,
                    VerifyStatus.Verified
                )
            }
        }
    }
}
