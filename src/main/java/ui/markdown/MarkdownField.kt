/*
 * Renders a commonmark Document inside a Compose Surface, either as a plain padded field or as a
 * tip card with a header, body and optional bottom section. Both public MarkdownField overloads
 * funnel into the private MarkdownFieldImpl. That function builds the link and text colors, puts
 * an optional start icon beside the document, and can place a tip icon below it. The view-data
 * overload chooses the card layout only when tipTitle is non-null. It then measures the title
 * against the width left beside the icon to decide between stacking the icon above the title or
 * placing them side by side.
 */
package ui.markdown

import adform.ui.common.IconUsingResource as ResourceIcon
import adform.ui.common.PaddingData
import adform.ui.common.Text as text
import adform.ui.common.TipTitle
import adform.ui.common.createPadding
import adform.ui.common.toPaddingModifier
import adform.viewdata.MarkdownViewData
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import app.theme.ThemeAccessors
import org.commonmark.node.Document
import markdown.compose.MarkdownDocument
import com.ebay.app.syi.R
import com.velderex.uicomponents.R as UiR
import textfit.TextFitChecker

@Composable
fun MarkdownField(markdownViewData: MarkdownViewData) {
    // A null tipTitle gives the plain field: padding comes from the framed flag and the surface
    // color is the theme surface. Only this branch forwards startIcon, so the tip card never shows
    // a start icon.
    if (markdownViewData.tipTitle == null) {
        val paddingData = createPadding(markdownViewData.viewData.isFramed)
        MarkdownFieldImpl(
            markdownDocument = markdownViewData.markdownDocument,
            modifier = paddingData.toPaddingModifier(),
            color = MaterialTheme.colors.surface,
            primaryColor = markdownViewData.primaryColor,
            linkColor = markdownViewData.linkColor,
            startIcon = markdownViewData.startIcon,
            tipIcon = markdownViewData.tipIcon
        )
    } else {
        // Clip comes before background so the tip color is cut to the 4dp rounded corners, and
        // padding comes after it so the 16dp inset sits inside the colored area.
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(4.dp))
                .background(ThemeAccessors.iconColors.tipBackground)
                .padding(16.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            BoxWithConstraints(modifier = Modifier) {
                val tipIconWidth = 28.dp
                val tipTitleSpacing = 8.dp
                val tipTitle = markdownViewData.tipTitle
                val style = TextStyle.TipTitle
                // The 28dp and 8dp subtracted here match the icon width and spacer of the row
                // layout below. For example, a 300dp maxWidth leaves 300 - 28 - 8 = 264dp for the
                // title; a title needing more than that takes the stacked branch.
                val availableWidth: Dp = maxWidth - tipIconWidth - tipTitleSpacing
                // Icon above the title when the title does not fit the width left beside the icon, icon and title in a row otherwise
                if (!TextFitChecker.fits(tipTitle, availableWidth, style)) {
                    Column(content = {
                        ResourceIcon(resourceId = R.drawable.ic_tip, modifier = Modifier.width(28.dp))
                        Spacer(modifier = Modifier.height(4.dp))
                        text(
                            text = markdownViewData.tipTitle,
                            style = TextStyle.TipTitle
                        )
                    })
                } else {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        ResourceIcon(resourceId = R.drawable.ic_tip, modifier = Modifier.width(28.dp))
                        Spacer(modifier = Modifier.width(8.dp))
                        text(
                            text = markdownViewData.tipTitle,
                            style = TextStyle.TipTitle
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.width(4.dp))
            // The body Surface is painted in the same tipBackground as the card so it blends in,
            // and it takes no padding of its own because the card already insets it.
            MarkdownFieldImpl(
                markdownDocument = markdownViewData.markdownDocument,
                modifier = Modifier,
                color = ThemeAccessors.iconColors.tipBackground,
                primaryColor = markdownViewData.primaryColor,
                linkColor = markdownViewData.linkColor,
                tipIcon = markdownViewData.tipIcon
            )
            // The divider block appears only when bottomContent is non-null: 12dp gap, a
            // full-width 1dp line in the tipDivider color, another 12dp gap, then the bottom row.
            markdownViewData.bottomContent?.let { bottomContent ->
                Spacer(modifier = Modifier.height(12.dp))
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(ThemeAccessors.iconColors.tipDivider)
                        .height(1.dp)
                )
                Spacer(modifier = Modifier.height(12.dp))
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The bottom icon and its 8dp end gap are drawn only when bottomIcon is set,
                    // so without it the bottom markdown starts at the row's left edge.
                    if (markdownViewData.bottomIcon != null)
                        ResourceIcon(
                            resourceId = markdownViewData.bottomIcon,
                            modifier = Modifier.padding(end = 8.dp)
                        )
                    // tipIcon is null here so the bottom section never adds the tip icon and its
                    // 24dp spacers.
                    MarkdownFieldImpl(
                        markdownDocument = bottomContent,
                        modifier = Modifier,
                        color = ThemeAccessors.iconColors.tipBackground,
                        primaryColor = markdownViewData.primaryColor,
                        linkColor = markdownViewData.linkColor,
                        tipIcon = null
                    )
                }
            }
        }
    }
}

/**
 * Public overload for a bare Document. Its default padding is zero at bottom and right, and it
 * never shows a tip icon.
 */
@Composable
fun MarkdownField(
    markdownDocument: Document?,
    paddingData: PaddingData = createPadding(true).copy(
        bottom = 0.dp,
        end = 0.dp
    ),
    color: Color = MaterialTheme.colors.surface, primaryColor: Color = colorResource(
        id = UiR.color.global_type_base
    ),
    linkColor: Color? = Color(colorResource(id = UiR.color.horizontal_brand_primary_base).value),
    startIcon: Int? = null,
) {
    // PaddingData is applied through toPaddingValues as a plain padding modifier on the Surface.
    MarkdownFieldImpl(
        markdownDocument = markdownDocument,
        modifier = Modifier.padding(paddingData.toPaddingValues()),
        color = color,
        primaryColor = primaryColor,
        linkColor = linkColor,
        startIcon = startIcon,
        tipIcon = null
    )
}

@Composable
private fun MarkdownFieldImpl(
    markdownDocument: Document?,
    modifier: Modifier = Modifier,
    color: Color,
    primaryColor: Color,
    linkColor: Color?,
    startIcon: Int? = null,
    tipIcon: Int? = null
) {
    // With a null document nothing is emitted, not even the Surface, so any padding or background
    // color passed in also disappears.
    markdownDocument?.let {
        Surface(color = color, modifier = modifier) {

            // A null linkColor falls back to the brand primary color, the same resource the public
            // overload uses as its default.
            val markdownStyleData = MarkdownStyleData(
                primaryColor = primaryColor,
                linkColor = linkColor
                    ?: Color(colorResource(id = UiR.color.horizontal_brand_primary_base).value)
            )
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The start icon sits on the same row as the document, vertically centered,
                    // with 12dp between icon and text.
                    ResourceIcon(resourceId = startIcon, modifier = Modifier.padding(end = 12.dp))
                    MarkdownDocument(
                        document = markdownDocument,
                        markdownStyleData = markdownStyleData
                    )
                }
                // A tip icon goes below the row rather than beside it, with 24dp of space above
                // and below.
                if (tipIcon != null) {
                    Spacer(modifier = Modifier.height(24.dp))
                    ResourceIcon(resourceId = tipIcon)
                    Spacer(modifier = Modifier.height(24.dp))
                }
            }
        }
    }
}
