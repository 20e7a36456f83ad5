/*
 * Shows a fixed photo tip for car listings: a titled markdown block with an icon, built from one
 * hard-coded paragraph and placed in a column.
 */
package com.ebay.app.syi.adform.ui.items.photo.add

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ebay.app.syi.R
import app.syi.fielditem.CommonViewData
import ui.markdown.MarkdownField
import ui.markdown.parseParagraphs
import app.theme.ThemeAccessors
import adform.viewdata.MarkdownViewData

@Composable
fun AddCarTip(modifier: Modifier = Modifier.padding(16.dp)) {
    Column(modifier = modifier) {
        MarkdownField(
            MarkdownViewData(
                commonViewData = CommonViewData(id = "localMarkdown"),
                primaryColor = ThemeAccessors.contentColors.textColor(),
                tipTitle = "More photos get more replies", tipIcon = R.drawable.car_upload_tip,
                markdownDocument = parseParagraphs("Try to include photos from all angles, important features and make sure to show any damage or wear.")!!
            )
        )
    }
}
