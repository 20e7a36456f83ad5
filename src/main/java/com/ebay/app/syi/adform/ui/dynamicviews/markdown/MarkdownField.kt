/*
 * Renders a parsed markdown document inside a Compose Surface, either as a tip box or as a plain
 * form field. The view-data overload picks the tip layout when tipTitle is non-null; otherwise it
 * pads the field according to its style type. The direct overload takes the document and colors as
 * arguments. Both pass everything to MarkdownFieldImpl, which draws the body, an optional start
 * icon beside it and an optional tip icon below it.
 */
package com.ebay.app.syi.adform.ui.dynamicviews.markdown

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.FieldStyle
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.FieldStyleProvider
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.IconUsingResource
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.tipTitle
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.text
import com.ebay.app.syi.adform.ui.dynamicviews.markdown.elements.renderDocument
import com.ebay.app.syi.adform.viewmodel.viewdata.MarkdownViewData
import com.ebay.app.syi.R
import com.velderex.uicomponents.R as UiComponentsR
import com.velderex.uicomponents.theme.ThemeColors
import markdown.MarkdownDocument

@Composable
fun MarkdownField(markdownViewData: MarkdownViewData) {

    // The tip branch never passes startIcon, so a tip box shows only the header icon and never a
    // start icon beside the body. The header is drawn even when markdownDocument is null, because
    // the null check happens later, inside MarkdownFieldImpl.
    if(markdownViewData.tipTitle != null) {
        // Tip box: rounded background with an icon/title header above the markdown content
        val modifier = Modifier
            .clip(RoundedCornerShape(4.dp))
            .background(ThemeColors.palette().tipBackground())
            .padding(16.dp)
            .fillMaxWidth()

        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                IconUsingResource(id = R.drawable.ic_tip)
                Spacer(modifier = Modifier.size(8.dp))
                text(markdownViewData.tipTitle, style = TextStyle.tipTitle())

            }
            // This 4dp gap separates the icon/title header from the markdown body.
            Spacer(modifier = Modifier.size(4.dp))
            // The Surface colour is set to the same tip background so it does not paint the theme
            // surface colour over the rounded box. An empty Modifier is passed because the outer
            // Column already applies the clip and the 16dp padding.
            MarkdownFieldImpl(
                markdownViewData.markdownDocument,
                Modifier,
                backgroundColor = ThemeColors.palette().tipBackground(),
                primaryColor = markdownViewData.primaryColor,
                linkColor = markdownViewData.linkColor,
                tipIconResId = markdownViewData.tipIcon
            )
        }
    } else {
        // Outside a tip, the padding comes from the field style type and the background is the
        // theme surface colour.
        val fieldStyle = FieldStyleProvider.fieldStyle(markdownViewData.commonViewData.styleType())
        // The positional startIcon and tipIcon fill iconResId and tipIconResId in declaration
        // order.
        MarkdownFieldImpl(
            markdownViewData.markdownDocument,
            modifier = FieldStyleProvider.paddingModifier(fieldStyle),
            backgroundColor = MaterialTheme.colors.surface,
            primaryColor = markdownViewData.primaryColor,
            linkColor = markdownViewData.linkColor,
            markdownViewData.startIcon,
            markdownViewData.tipIcon
        )
    }
}

@Composable
fun MarkdownField(
    markdownDocument: MarkdownDocument?,
    paddingData: FieldStyle = FieldStyle(0.dp, 0.dp),
    backgroundColor: Color = MaterialTheme.colors.surface,
    primaryColor: Color = colorResource(UiComponentsR.color.global_type_base),
    linkColor: Color? = colorResource(UiComponentsR.color.horizontal_brand_primary_base),
    iconResId: Int? = null
) {
    // This overload always passes null for tipIconResId, so it never draws the trailing tip icon.
    MarkdownFieldImpl(
        markdownDocument,
        Modifier.padding(paddingData.paddingValues),
        backgroundColor,
        primaryColor,
        linkColor,
        iconResId,
        null
    )
}

@Composable
private fun MarkdownFieldImpl(
    markdownDocument: MarkdownDocument?,
    modifier: Modifier,
    backgroundColor: Color,
    primaryColor: Color,
    linkColor: Color?,
    iconResId: Int? = null,
    tipIconResId: Int?
) {
    // A null document returns before the Surface is created, so no padding or background space is
    // taken up.
    if (markdownDocument == null) return
    Surface(
        modifier = modifier,
        color = backgroundColor
    ) {
        // A null linkColor falls back to the brand primary colour, the same default the public
        // overload uses, so passing null explicitly gives the same links.
        val defaultLinkColor = linkColor ?: colorResource(UiComponentsR.color.horizontal_brand_primary_base)
        val styleData = MarkdownStyleData(
            primaryColor = primaryColor,
            linkColor = defaultLinkColor
        )
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                // The 12dp end padding keeps the start icon apart from the rendered text in the
                // same row.
                IconUsingResource(id = iconResId, modifier = Modifier.padding(end = 12.dp))
                renderDocument(
                    markdownDocument,
                    styleData
                )

            }
            // The tip icon sits below the icon-and-document row, with 24dp of space above and
            // below it.
            if(tipIconResId!=null) {
                Spacer(modifier = Modifier.height(24.dp))
                IconUsingResource(id = tipIconResId)
                Spacer(modifier = Modifier.height(24.dp))
            }
        }
    }
}
