/*
 * Draws the description part of an ad's detail screen: a heading, a bold title for highlighted or
 * featured ads, and the description converted from HTML into styled text. The text is cut to a
 * limit of 700 characters when checkCategoryRuleD is true and 350 otherwise. A "Show more" row
 * calling onClick appears when the full description is longer than that limit.
 */
package com.ebay.app.domain.vip.ui.views.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.ad.details.AdDetails2
import app.html.toAnnotatedString
import app.html.toSpanned
import app.ui.colors.CopyColors
import app.ui.colors.ScrimTokens
import app.ui.fonts.BodyTextScope
import app.ui.fonts.BodyTextStyles
import app.ui.fonts.OverlineTextScope
import app.ui.fonts.SubheadlineTextScope
import app.ui.fonts.SubheadlineTextStyles
import app.ui.fonts.TitleStyles
import com.ebay.app.domain.vip.ui.viewmodels.VipViewModel
import com.ebay.app.domain.vip.ui.views.ShowMoreRow

@Composable
fun VipScreenDescriptionSection(
    modifier: Modifier,
    adDetails: AdDetails2,
    viewModel: VipViewModel,
    onClick: () -> Unit
) {
    // trimIndent removes the shared leading indentation and any blank first and last lines before
    // the length check.
    val descriptionText = adDetails.description.trimIndent()
    // The limit counts characters of the markup source, not the rendered text. For example, 500
    // characters with the rule false keeps the first 350 and adds "...", giving 353. With the rule
    // true the same text passes unchanged.
    val limitedDescription =
        if (descriptionText.length > if (viewModel.checkCategoryRuleD()) 700 else 350)
            descriptionText.substring(
                0,
                if (viewModel.checkCategoryRuleD()) 700 else 350
            ) + "..."
        else descriptionText

    Column(
        modifier
            .testTag("descriptionColumn")
    ) {
        Text(
            modifier = Modifier
                .testTag(
                    "vipDescription"
                ),
            text = "Description",
            color = CopyColors.getDefaultCopyColor(ScrimTokens),
            style = TitleStyles.getBoldTitleCompact(OverlineTextScope)
        )
        Spacer(modifier = Modifier.Companion.height(20.dp))

        // The title shows only when the ad is highlighted or featured and the title is non-empty.
        if ((adDetails.flags.isHighlighted || adDetails.flags.isFeatured) && adDetails.title.isNotEmpty()) {
            Text(
                text = adDetails.title,
                style = BodyTextStyles.getBold(BodyTextScope)
            )
            Spacer(modifier = Modifier.Companion.height(16.dp))

        }
        val htmlText = toSpanned(limitedDescription).toAnnotatedString()
        Text(
            text = htmlText,
            color = CopyColors.getDefaultCopyColor(ScrimTokens),
            style = SubheadlineTextStyles.getRegular(SubheadlineTextScope)
        )
        // This checks the original description, not the trimmed one. Text that becomes shorter
        // than the limit after trimIndent therefore shows in full but still gets the row.
        if (adDetails.description.length > if (viewModel.checkCategoryRuleD()) 700 else 350) {
            ShowMoreRow("Show more", onClick)
        }

    }
}
