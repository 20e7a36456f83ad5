/*
 * Draws a form section header as a column: a title, then an optional description set off by
 * spacing, then a fixed gap before the following content.
 */
package com.ebay.app.syi.adform.ui.dynamicviews

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import adform.viewdata.SectionViewData
import com.velderex.uicomponents.R
import app.fonts.FontFamilies

@Composable
fun SectionField(
    sectionViewData: SectionViewData
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = sectionViewData.title,
            modifier = Modifier.padding(
                top = 8.dp
            ),
            fontSize = 18.sp,
            fontFamily = FontFamilies.leagueSpartanFamily
        )
        // The description and the spacer above it are emitted only when description is non-null,
        // so a section without one shows just the title and the final 16 dp gap.
        sectionViewData.description.takeIf { it != null }?.let {
            Spacer(Modifier.size(16.dp))
            Text(
                text = it,
                color = Color(0xFF353535),
                fontSize = 16.sp,
                fontFamily = FontFamily(Font(R.font.lato_regular))
            )
        }
        // This trailing gap is always added, separating the section from whatever follows it.
        Spacer(Modifier.size(16.dp))
    }
}
