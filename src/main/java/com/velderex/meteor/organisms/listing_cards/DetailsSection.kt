package com.velderex.meteor.organisms.listing_cards

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import icons.infoIcon
import app.ui.colors.CardScope
import app.ui.colors.FabScope
import app.ui.colors.MenuScope
import app.ui.colors.ScrimTokens
import app.ui.colors.SpacingTokens
import app.ui.colors.TypeTokens
import colors.getDefaultCopyColor
import colors.getGreenwhiteChipColor102
import colors.getGreenwhiteChipColor122
import colors.getGreenwhiteChipColor142
import colors.getGreenwhiteChipColor82
import colors.getNeutralChipColor162
import app.ui.fonts.FootnoteTextScope
import fonts.getRegular
import chips.DesignInfo
import chips.chipWithDesign

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun DetailsSection(details: List<ListingCardUiData.ListingDetail>, isHighlighted: Boolean) {
    // Only two rows of chips are laid out; details that would wrap onto a third row are not shown.
    FlowRow(maxLines = 2, content = {

        details.forEach { detail ->

            if (detail.value.isNotEmpty()) {
                val bg = if (isHighlighted) getGreenwhiteChipColor102(MenuScope) else getNeutralChipColor162(CardScope)
                // When not highlighted, the stroke uses the same colour as the background, so the
                // border does not stand out.
                val stroke = if (isHighlighted) getGreenwhiteChipColor82(FabScope) else getNeutralChipColor162(CardScope)
                // The detail's icon string is passed as the icon type, so it must be a name
                // infoIcon accepts.
                val imgSvg = infoIcon(type = detail.icon)

                val priceText = if (isHighlighted) getGreenwhiteChipColor122(SpacingTokens) else {
                    getDefaultCopyColor(ScrimTokens)
                }
                val textStyle = getRegular(FootnoteTextScope)
                val desText = if (isHighlighted) getGreenwhiteChipColor142(TypeTokens) else {
                    getDefaultCopyColor(ScrimTokens)
                }
                val design = DesignInfo(
                    backgroundColor = bg,
                    strokeColor = stroke,
                    image = imgSvg,
                    imageHeight = 11.dp,
                    imageWidth = 11.dp,
                    textColor = priceText,
                    textStyle = textStyle,
                    descriptionColor = desText,
                    cornerRadius = 4.dp,
                    padding = 2.dp
                )
                // This outer 2dp padding spaces the chips apart, separate from the 2dp inner
                // padding in the design.
                chipWithDesign(detail.value, Modifier.padding(2.dp), null, design = design )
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
