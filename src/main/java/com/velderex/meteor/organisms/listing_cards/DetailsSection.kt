/*
 * Renders a listing's details as a wrapping row of chips limited to two lines, with one chip for
 * each detail whose value is non-empty. Each chip's border, background, text and icon colours
 * switch between a highlighted and a default set based on isHighlighted. The icon comes from
 * infoIcon applied to the detail's icon name, and the text uses the regular footnote style.
 * Details are laid out in list order, so earlier entries are the ones kept when space runs out.
 */
package com.velderex.meteor.organisms.listing_cards

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ads.share.infoIcon
import app.ui.colors.CopyColors
import app.ui.colors.Greenwhite
import app.ui.colors.Neutral
import app.ui.colors.CardScope
import app.ui.colors.FabScope
import app.ui.colors.MenuScope
import app.ui.colors.ScrimTokens
import app.ui.colors.SpacingTokens
import app.ui.colors.TypeTokens
import app.ui.fonts.FootnoteTextStyles
import chips.Chip
import chips.DesignInfo

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun DetailsSection(details: List<ListingCardUiData.ListingDetail>, isHighlighted: Boolean) {
    // With maxLines = 2, chips that would need a third line are not shown, so the order of the
    // details list decides which ones survive on a narrow card.
    FlowRow(maxLines = 2, content = {

        details.forEach { detail ->

            if (detail.value.isNotEmpty()) {
                // In the default state, background and border both use CardScope.Neutral, so the
                // border blends into the fill.
                val bg = if (isHighlighted) MenuScope.Greenwhite else CardScope.Neutral
                val stroke = if (isHighlighted) FabScope.Greenwhite else CardScope.Neutral
                val imgSvg = infoIcon(detail.icon)

                // priceText becomes the chip's text colour and desText its icon colour; when not
                // highlighted both fall back to the default copy colour, so icon and text then
                // match.
                val priceText = if (isHighlighted) SpacingTokens.Greenwhite else {
                    CopyColors.getDefaultCopyColor()
                }
                val textStyle = FootnoteTextStyles.getRegular()
                val desText = if (isHighlighted) TypeTokens.Greenwhite else {
                    CopyColors.getDefaultCopyColor()
                }
                val design = DesignInfo(
                    borderColor = stroke,
                    backgroundColor = bg,
                    icon = imgSvg,
                    iconWidth = 11.dp,
                    iconHeight = 11.dp,
                    iconColor = desText,
                    textStyle = textStyle,
                    textColor = priceText,
                    itemsPadding = 2.dp,
                    topAndBottomPadding = 2.dp
                )
                // The 2.dp outer padding on every chip also acts as the gap between neighbouring
                // chips in the row.
                Chip(detail.value, Modifier.padding(2.dp), null, uiInfo = design)
            }

        }
    })

}

private val defaultDetails =  listOf(
    ListingCardUiData.ListingDetail("GumtreePay", "Check"),
    ListingCardUiData.ListingDetail("Coupe", "Car"),
    ListingCardUiData.ListingDetail("9,250", "Odometer"),
    ListingCardUiData.ListingDetail("Manual", "Cog"),
    ListingCardUiData.ListingDetail("Premium Unleaded Petrol", "GasStation")
)
