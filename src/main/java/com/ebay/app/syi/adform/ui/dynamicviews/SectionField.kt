package com.ebay.app.syi.adform.ui.dynamicviews

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.TextFonts
import com.ebay.app.syi.adform.viewmodel.viewdata.SectionViewData
import com.velderex.uicomponents.R

/**
 * A Composable that displays a section title and an optional description.
 *
 * The layout is a vertical column with a start alignment. It includes:
 * - A title Text composable.
 * - An optional description Text composable using the Lato regular font and a fixed text color.
 * - Vertical spacing (Spacers) between the elements.
 *
 * @param sectionViewData The [SectionViewData] containing the title and description to be displayed.
 */
@Composable
fun SectionField(
    sectionViewData: SectionViewData,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = sectionViewData.title,
            modifier = Modifier.padding(top = 8.dp),
            fontSize = 18.sp,
            fontFamily = TextFonts.titleFontFamily(),
        )

        // With a description, a 16dp gap separates it from the title. Without one, the title is
        // followed only by the trailing spacer.
        sectionViewData.description?.let { description ->
            Spacer(modifier = Modifier.height(16.dp))
            // The colour and font are fixed values, not theme lookups, so this text does not
            // follow theme changes.
            Text(
                text = description,
                color = Color(0xFF353535),
                fontSize = 16.sp,
                fontFamily = FontFamily(Font(R.font.lato_regular)),
            )
        }
        // This trailing spacer is always added, so the section ends with the same 16dp gap whether
        // or not a description is shown.
        Spacer(modifier = Modifier.height(16.dp))
    }
}
