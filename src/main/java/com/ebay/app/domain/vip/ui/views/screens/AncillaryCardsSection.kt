/*
 * Renders a titled vertical list of ancillary cards, turning each AdMapping.AncillaryCardData into
 * an AncillaryCard. For each card, the link style depends on whether its value is non-empty, and
 * its surface color and picture depend on its type. Clicks are not handled here: each card packs
 * its type and value into a CardNavigationResource and passes it to the caller's onClick.
 */
package com.ebay.app.domain.vip.ui.views.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import ads4.AncillaryCard
import colors.DefaultAlt
import colors.HeadingColors
import colors.Primary
import colors.SecondarySurfaceColors
import app.ui.colors.SurfaceColors
import com.ebay.app.domain.vip.ui.views.utilities.AdMapping
import com.velderex.meteor.organisms.LinkType
import app.ui.fonts.TitleStyles
import app.icons.MeteorIcons
import app.icons.PartnershipAAMIInsurance
import app.icons.PicturePolaroidLandscape
import illustrations.IllustrationDefaults
import illustrations.getCalculator
import illustrations.getCarInspect
import illustrations.getCarWithAutorecord
import illustrations.getCarWithPpsr
import illustrations.getFairWorkOmbudsman
import illustrations.getPartnershipLoanOptionsAi
import illustrations.getPetInsurance
import illustrations.getRspca

/**
 * The caller supplies the modifier, which goes on the outer column, and handles navigation; cards
 * are drawn in list order, and an empty list leaves only the section title.
 */
@Composable
fun AncillaryCardsSection(
    modifier: Modifier,
    sectionTitle: String,
    cards: List<AdMapping.AncillaryCardData>,
    onClick: (CardNavigationResource) -> Unit
) {
    // The test tag is on the whole section, so UI tests can find the title and every card under
    // this one node.
    Column(
        modifier = modifier
            .testTag("buyTile"),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            text = sectionTitle,
            style = TitleStyles.BoldTitleCompact,
            color = HeadingColors.Primary,
        )

        // The cards get their own column so they can be spaced 16dp apart while the title keeps
        // the outer 8dp gap.
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Trace: a LOAN_OPTIONS_AI card with a non-empty value gets an EXTERNAL link, the
            // DefaultAlt surface and the loan-options illustration, and a tap sends
            // CardNavigationResource(LOAN_OPTIONS_AI, value) to onClick.
            cards.forEachIndexed { _, card ->
                AncillaryCard(

                    title = card.title,
                    body = card.body,
                    caption = card.subText,
                    linkType = if (card.value.isNotEmpty()) LinkType.EXTERNAL else LinkType.INTERNAL,
                    color = when (card.type) {
                        // Both when blocks are used as values and have no else branch, so a type
                        // added to AnciallryCardType needs a branch in each before this compiles.
                        AdMapping.AnciallryCardType.AUTO_RECORD -> SurfaceColors.Default
                        AdMapping.AnciallryCardType.CAR_INSPECT -> SurfaceColors.Default
                        AdMapping.AnciallryCardType.FINANCE_CALCULATOR -> SurfaceColors.Default
                        AdMapping.AnciallryCardType.PPSR -> SurfaceColors.Default
                        AdMapping.AnciallryCardType.LOAN_OPTIONS_AI -> SecondarySurfaceColors.DefaultAlt
                        AdMapping.AnciallryCardType.APPLY_WITH_CONFIDENCE -> SecondarySurfaceColors.DefaultAlt
                        AdMapping.AnciallryCardType.PET_INSURANCE -> SurfaceColors.Default
                        AdMapping.AnciallryCardType.RSPCA_BUYER_GUIDE -> SecondarySurfaceColors.DefaultAlt
                        AdMapping.AnciallryCardType.AAMI_INSURANCE -> SecondarySurfaceColors.DefaultAlt
                        AdMapping.AnciallryCardType.UNKNOWN -> SecondarySurfaceColors.DefaultAlt
                    },
                    imageResource = when (card.type) {
                        AdMapping.AnciallryCardType.AUTO_RECORD -> IllustrationDefaults.getCarWithAutorecord()
                        AdMapping.AnciallryCardType.CAR_INSPECT -> IllustrationDefaults.getCarInspect()
                        AdMapping.AnciallryCardType.FINANCE_CALCULATOR -> IllustrationDefaults.getCalculator()
                        AdMapping.AnciallryCardType.PPSR -> IllustrationDefaults.getCarWithPpsr()
                        AdMapping.AnciallryCardType.LOAN_OPTIONS_AI -> IllustrationDefaults.getPartnershipLoanOptionsAi()
                        AdMapping.AnciallryCardType.APPLY_WITH_CONFIDENCE -> IllustrationDefaults.getFairWorkOmbudsman()
                        AdMapping.AnciallryCardType.PET_INSURANCE -> IllustrationDefaults.getPetInsurance()
                        AdMapping.AnciallryCardType.RSPCA_BUYER_GUIDE -> IllustrationDefaults.getRspca()
                        // AAMI_INSURANCE and UNKNOWN use MeteorIcons images rather than
                        // IllustrationDefaults illustrations, so an unrecognised type still shows
                        // a generic picture.
                        AdMapping.AnciallryCardType.AAMI_INSURANCE -> MeteorIcons.PartnershipAAMIInsurance
                        AdMapping.AnciallryCardType.UNKNOWN -> MeteorIcons.PicturePolaroidLandscape
                    },
                    onClick = { onClick(CardNavigationResource(card.type, card.value)) }
                )
            }
        }
    }
}
