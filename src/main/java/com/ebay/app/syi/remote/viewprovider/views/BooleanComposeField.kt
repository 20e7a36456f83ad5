/*
 * Draws a labelled switch in a row. It holds no state of its own: it shows isChecked and passes
 * each toggle to onCheckedChange, so the caller must store the new value and pass it back before
 * the switch moves.
 */
package com.ebay.app.syi.remote.viewprovider.views

import androidx.compose.foundation.layout.Row
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.ebay.app.syi.R

@Composable
fun BooleanComposeField(
    label: String,
    isChecked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = label,
            color = colorResource(R.color.global_type_base),
            fontSize = 16.sp,
            fontFamily = FontFamily(Font(R.font.lato_regular, FontWeight.Normal)),
        )
        // Only the checked thumb colour and the unchecked track colour are overridden; every other
        // switch colour keeps the material default.
        Switch(
            checked = isChecked,
            onCheckedChange = onCheckedChange,
            colors =
            SwitchDefaults.colors(
                checkedThumbColor = colorResource(id = R.color.horizontal_brand_primary_base),
                uncheckedTrackColor = colorResource(id = R.color.global_type_base),
            ),
        )
    }
}
