/*
 * Renders the heading block of a listing detail screen as a Compose column. An inactive ad shows
 * only an unavailability notice. An active ad shows a series of optional sections: chips with an
 * offers count, the title, a subtitle with a struck-through former price, rental bond details and
 * a disclaimer row. Each section is read straight from AdMapping.AdHeadingSectionData and
 * offersSent, and nothing is held in state, so every recomposition redraws from those inputs. Taps
 * are passed to the caller's callbacks: the affiliate URL for the bond link, the document URL for
 * a statement of information, or a plain call for a price subtext.
 */
package com.ebay.app.domain.vip.ui.views.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.icons.MeteorIcons
import app.icons.ChevronRight
import app.icons.ExternalLink
import app.icons.FilePaperDocument
import app.ui.colors.CopyColors
import app.ui.colors.BorderTokens
import app.ui.colors.EnabledLinkHoverColor
import app.ui.colors.space24
import app.ui.fonts.BodyTextScope
import app.ui.fonts.BodyTextStyles
import app.ui.fonts.Caption
import app.ui.fonts.LabelTextScope
import app.ui.fonts.OverlineTextScope
import app.ui.fonts.TitleStyles
import app.ui.colors.SpacingTokens
import chips.Chip
import com.ebay.app.domain.vip.ui.views.utilities.AdMapping
import com.velderex.meteor.molecule.chips.ChipType

/**
 * onDocumentClick defaults to a no-op, so callers that never supply a PriceSubtext disclaimer can
 * leave it out; the other two callbacks receive the URL taken from the tapped section.
 */
@Composable
fun AdHeading(
    adHeadingSectionData: AdMapping.AdHeadingSectionData,
    offersSent: Int,
    onStatementOfInfoClick: (String) -> Unit,
    onRentalBondLinkClicked: (String) -> Unit,
    onDocumentClick: () -> Unit = {}
) {
    // The testTag values set here and below act as hooks for UI tests; renaming any of them breaks
    // tests that look the node up by tag.
    Column(
        modifier = Modifier.padding(horizontal = SpacingTokens.space24)
            .fillMaxWidth()
            .testTag("headerTile"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // An inactive ad skips every other branch, so no chips, title, price, bond or disclaimer
        // are drawn even when the data holds them.
        if (!adHeadingSectionData.isAdActive) {
            Text(
                text = "This listing is no longer available",
                style = TitleStyles.getBoldTitleSmall(LabelTextScope.instance)
            )
        } else {
            // The row appears when there is at least one chip or any offer sent, but the offers
            // chip has its own stricter check. For example, three chips with offersSent = 2 show
            // only the three chips, while two chips with offersSent = 2 show three chips, the last
            // reading "2 offers sent".
            if (adHeadingSectionData.chips.isNotEmpty() || offersSent > 0) {
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    adHeadingSectionData.chips.forEach { chipData ->
                        Chip(
                            chipData.label.text,
                            chipData.chipType,
                            modifier = Modifier.testTag("chip"))
                    }

                    // The offers chip is only shown when there are at most two other chips
                    if (adHeadingSectionData.chips.size <= 2 && offersSent > 0) {
                        // offersSent = 1 gives the singular "1 offer sent"; any larger count, such
                        // as 4, gives "4 offers sent".
                        Chip(
                            label = if (offersSent == 1) "1 offer sent" else "$offersSent offers sent",
                            type = ChipType.SecondaryGreenWhiteMedium
                        )
                    }
                }

                // This gap sits inside the chips branch, so the title moves up to the top of the
                // column when no chip row is drawn.
                Spacer(Modifier.height(16.dp))
            }

            Text(
                text = adHeadingSectionData.title,
                modifier = Modifier.testTag("titleVIP"),
                style = TitleStyles.getRegularTitleCompact(OverlineTextScope.instance)
            )

            // A null subtitle removes the whole block, spacer included; a non-null subtitle with
            // both texts empty still adds the 16dp spacer and an empty row.
            adHeadingSectionData.subtitle?.let{ subtitle ->
                Spacer(Modifier.height(16.dp).testTag("headingData"))
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    if (subtitle.subtitleText.isNotEmpty()) {
                        Text(
                            text = subtitle.subtitleText,
                            modifier = Modifier.testTag("subTitle"),
                            style = TitleStyles.getBoldTitleSmall(LabelTextScope.instance)
                        )
                    }
                    if (subtitle.priceDropText.isNotEmpty()) {
                        // The "Was $" prefix supplies the currency sign, so a priceDropText of
                        // "450" renders as a struck-through "Was $450", 8dp to the right of the
                        // subtitle text.
                        Text(
                            text = "Was $" + subtitle.priceDropText,
                            modifier = Modifier.padding(start = 8.dp)
                                .testTag("priceDrop"),
                            color = CopyColors.NegativeCopySecondary,
                            style = BodyTextStyles.getStrikethrough(BodyTextScope.instance)
                        )
                    }
                }
            }

            // Only the flag decides whether this section exists. The bond text and the affiliate
            // link are each checked on their own, so with the flag set and neither present, only
            // the spacer and an empty column are drawn.
            if (adHeadingSectionData.isRentalBondSectionAvailable) {
                Spacer(Modifier.height(16.dp).testTag("rentalBond"))
                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    if (adHeadingSectionData.rentalBond.isNotEmpty()) {
                        Text(
                            text = "Bond: ${adHeadingSectionData.rentalBond}",
                            style = BodyTextStyles.getRegular(BodyTextScope.instance)
                        )
                    }
                    adHeadingSectionData.rentalBondAffiliateInfo?.let { affiliate ->
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Only the label is clickable and passes affiliate.url on; the
                            // external-link icon beside it has an empty content description and no
                            // click handler.
                            Text(
                                text = affiliate.label,
                                modifier = Modifier.clickable(onClick = { onRentalBondLinkClicked(affiliate.url) }),
                                style = BodyTextStyles.getUnderline(BodyTextScope.instance).copy(color = BorderTokens.EnabledLinkHoverColor)
                            )

                            Image(
                                imageVector = MeteorIcons.ExternalLink,
                                contentDescription = "",
                                modifier = Modifier.size(11.dp)
                            )
                        }
                    }
                }
            }

            // The subtype of disclaimerSection picks both the click action and the content, so the
            // two when blocks below must cover the same subtypes.
            adHeadingSectionData.disclaimerSection?.let { adPriceSubtext ->
                Spacer(Modifier.height(8.dp).testTag("documentUrl"))
                Row(
                    modifier = Modifier.clickable(onClick = {
                        when (adPriceSubtext) {
                            is AdMapping.AdPriceSubtext.ReaStatementOfInformation -> {
                                onStatementOfInfoClick(adPriceSubtext.documentUrl)
                            }

                            is AdMapping.AdPriceSubtext.PriceSubtext -> {
                                onDocumentClick()
                            }
                        }
                    }),
                    horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Because when is used as a statement, a new AdPriceSubtext subtype would
                    // compile here yet draw nothing and do nothing on tap.
                    when (adPriceSubtext) {
                        is AdMapping.AdPriceSubtext.ReaStatementOfInformation -> {
                            val icon = MeteorIcons.FilePaperDocument

                            Image(
                                imageVector = icon,
                                contentDescription = "file paper document",
                                modifier = Modifier.size(16.dp)
                                    .testTag("filePaper"),
                            )

                            // This text has its own clickable that calls the same callback with
                            // the same URL as the row, so a tap on the text or elsewhere in the
                            // row opens the same document.
                            Text(
                                text = "Statement of Information",
                                modifier = Modifier.clickable(
                                    onClick = { onStatementOfInfoClick(adPriceSubtext.documentUrl) }
                                ).testTag("statementInfo"),
                                style = BodyTextStyles.getUnderline(BodyTextScope.instance)
                            )
                        }

                        is AdMapping.AdPriceSubtext.PriceSubtext -> {
                            // The PriceSubtext row shows its caption with a small chevron, and
                            // tapping anywhere in the row calls onDocumentClick without passing a
                            // URL.
                            Text(
                                text = adPriceSubtext.label,
                                style = BodyTextScope.Caption,
                                color = CopyColors.DefaultCopySecondary
                            )

                            Image(
                                imageVector = MeteorIcons.ChevronRight,
                                contentDescription = "",
                                modifier = Modifier.size(8.dp)
                            )
                        }
                    }
                }
            }

        }

    }
}
