/*
 * Draws the disclaimer part of an ad's detail screen as one column: a heading, then up to four
 * optional groups, each picked from the ad's data. The groups are the mapped HTML disclaimer, a
 * dealer line with a number notice, a register-report notice with a tappable terms link, and
 * finance calculator notes. Each group has its own guard, so any mix can appear, but the dealer
 * and report groups exclude each other through isDealer. Link taps are never handled here; they go
 * to onLinkClicked as strings. buildSellerInfoLine turns the poster fields into the dealer's
 * one-line summary.
 */
package com.ebay.app.domain.vip.ui.views.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.ad.details.AdDetails2
import app.ui.colors.CopyColors
import app.ui.colors.CopyDefaultHolder
import app.ui.fonts.FootnoteTextScope
import app.ui.fonts.FootnoteTextStyles
import app.ui.fonts.OverlineTextScope
import app.ui.fonts.TitleStyles
import com.ebay.app.domain.vip.ui.views.utilities.AdMapping
import com.velderex.uicomponents.compose.HtmlText

@Composable
fun VipDisclaimerSection(
    modifier: Modifier,
    adDetails: AdDetails2,
    onLinkClicked: (String) -> Unit
) {

    Column(modifier = modifier) {
        Text(
            text = "Disclaimer",
            style = TitleStyles.getBoldTitleCompact(OverlineTextScope),
        )
        // buildDisclaimer runs once here for the check and again below for the value. The two
        // calls must give the same mainText, or the text shown will not match this check. An empty
        // mainText drops both the spacer and the HTML block.
        if (with(AdMapping) { adDetails.buildDisclaimer() }.mainText.isNotEmpty()) {
            // A zero-height spacer with 8dp of vertical padding gives a 16dp gap. The test tag is
            // on this spacer, not on the HTML text, so a lookup by disclaimerText finds the gap
            // node.
            Spacer(
                modifier = Modifier
                    .padding(vertical = 8.dp)
                    .testTag("disclaimerText")
            )
            val disclaimer = with(AdMapping) { adDetails.buildDisclaimer() }.mainText
            // Markup is drawn in the secondary footnote colour with underlined links. A tapped
            // link's string goes straight to onLinkClicked.
            HtmlText(
                html = disclaimer,
                defaultTextStyle = FootnoteTextStyles
                    .getRegular(FootnoteTextScope)
                    .copy(color = CopyColors.getDefaultCopySecondaryColor(CopyDefaultHolder)),
                linkTextStyle = FootnoteTextStyles.getUnderline(FootnoteTextScope).toSpanStyle(),
                onClick = onLinkClicked
            )

        }
        if(adDetails.adPosterData.isDealer) {
            Spacer(
                modifier = Modifier
                    .padding(vertical = 8.dp)
            )
            // For Dealer poster
            val sellerLine = buildSellerInfoLine(adDetails)

            // Shows the line from buildSellerInfoLine, for example "Dealer Licence no: L1, Acme,
            // 0400, Richmond." when every field is filled.
            Text(
                text = sellerLine,
                style = FootnoteTextStyles
                    .getRegular(FootnoteTextScope)
                    .copy(color = CopyColors.getDefaultCopySecondaryColor(CopyDefaultHolder))
            )
            val contactNumber = adDetails.adPosterData.contactNumber
            // A null or empty number skips the notice, but the seller line above still shows.
            if (!contactNumber.isNullOrEmpty()) {
                Spacer(
                    modifier = Modifier
                        .padding(vertical = 8.dp)
                )
                // For Dealer with provided contact number
                Text(
                    // Notice that the displayed seller number is operated by the marketplace
                    // and redirects to the seller, who will be provided with your number.
                    text = "The number of this seller displayed when \u201cShow number\u201d or \u201cCall\u201d is clicked is operated by Examplemart. You will be redirected to the seller, who will be provided with your number.",
                    style = FootnoteTextStyles
                        .getRegular(FootnoteTextScope)
                        .copy(color = CopyColors.getDefaultCopySecondaryColor(CopyDefaultHolder))
                )

            }
        }
        // The comparison with == true treats a null motorsInfo the same as hasPpsr false. So
        // private sellers with no motors data show no report notice.
        if (!adDetails.adPosterData.isDealer && adDetails.motorsInfo?.hasPpsr == true) {
            Spacer(
                modifier = Modifier
                    .padding(vertical = 8.dp)
            )
            // For Private Seller
            val builder = AnnotatedString.Builder().apply {
                // Base text in regular style
                withStyle(FootnoteTextStyles.getRegular(FootnoteTextScope).toSpanStyle().copy(color = CopyColors.getDefaultCopySecondaryColor(CopyDefaultHolder))) {
                    append("*Use of, and reliance on, this PPSR report (")
                    // "Report" in bold
                    withStyle(FootnoteTextStyles.getBold(FootnoteTextScope).toSpanStyle()) {
                        append("Report")
                    }
                    append(") is subject to the ")
                    // "PPSR T&Cs" underlined and clickable
                    pushStringAnnotation(tag = "ppsrLink", annotation = "ppsrLink")
                    withStyle(FootnoteTextStyles.getUnderline(FootnoteTextScope).toSpanStyle()) {
                        append("PPSR T&Cs")
                    }
                    // End the link annotation so it covers only "PPSR T&Cs"
                    pop()
                    append(". The Report can only be relied on if dated the day of, or day before, vehicle purchase. ")
                    // The remaining part of the sentence bold
                    withStyle(FootnoteTextStyles.getBold(FootnoteTextScope).toSpanStyle()) {
                        append("Examplemart strongly recommends that you always obtain a fresh PPSR report on the day you plan to buy a motor vehicle as the status may have changed.")
                    }
                }
            }
            // The built string is kept in a value so the click handler checks annotations on the
            // same text it draws.
            val annotatedString = builder.toAnnotatedString()

            // The offset is the character index that was tapped. A range query from offset to
            // offset returns annotations that cover that index, so firstOrNull is non-null only on
            // "PPSR T&Cs". A tap anywhere else does nothing. The annotation's own value is not
            // read; a fixed address string is passed instead.
            ClickableText(
                text = annotatedString,
                onClick = { offset ->
                    // Check if the click is within the link "PPSR T&Cs" annotated range
                    annotatedString.getStringAnnotations(tag = "ppsrLink", start = offset, end = offset)
                        .firstOrNull()?.let { annotation ->
                            onLinkClicked("https://www.ppsr.gov.au/about-us/technical-information/conditions-and-terms-use/pps-register-general-conditions-use")
                        }
                }
            )
            Spacer(
                modifier = Modifier
                    .padding(vertical = 8.dp)
            )
            // A plain paragraph with no links that follows the linked sentence, spaced by the same
            // 16dp padding gap.
            Text(
                text = "The Report is provided by the Personal Property Securities Register (PPSR) and has been generated using data from the PPSR and other third party sources. Examplemart makes no representations (express or implied) regarding the accuracy or suitability of this Report for your needs. To the full extent permitted by law, Examplemart will not be liable for any loss or damage relating to your use of, or reliance on, this Report. Contact the PPSR in relation to any questions about the information or validity of the Report.",
                style = FootnoteTextStyles
                    .getRegular(FootnoteTextScope)
                    .copy(color = CopyColors.getDefaultCopySecondaryColor(CopyDefaultHolder))
            )

        }
        // The four calculator paragraphs are split by spacers with a fixed 16dp height, not by
        // padding. The gap comes out the same but the spacer has a real measured height.
        if (with(AdMapping) { adDetails.hasFinanceCalculator() }) {
            Spacer(
                modifier = Modifier
                    .height(16.dp)
            )
            Text(
                text = "*The repayment calculator is merely a model for illustrative purposes only and does not represent an agreement by any lender to provide credit. The default interest rate included is an indicative rate and does not represent an offer by any lender to provide finance at this repayment rate.",
                style = FootnoteTextStyles
                    .getRegular(FootnoteTextScope)
                    .copy(color = CopyColors.getDefaultCopySecondaryColor(CopyDefaultHolder))
            )
            Spacer(
                modifier = Modifier
                    .height(16.dp)
            )
            Text(
                text = "The default loan term is an average loan term of 5 years. The default interest rate and default loan term can be changed in order to allow you to model alternative repayment outcomes. The calculator does not factor in fees and charges that a lender may levy.",
                style = FootnoteTextStyles
                    .getRegular(FootnoteTextScope)
                    .copy(color = CopyColors.getDefaultCopySecondaryColor(CopyDefaultHolder))
            )
            Spacer(
                modifier = Modifier
                    .height(16.dp)
            )
            Text(
                text = "Examplemart does not make any representation or warranty, whether express or implied, as to the calculator or calculations and accepts no liability in relation to the same. Examplemart does not hold an Australian Credit Licence and does not provide financial or credit services of any kind. You should obtain independent financial advice before obtaining finance. ",
                style = FootnoteTextStyles
                    .getRegular(FootnoteTextScope)
                    .copy(color = CopyColors.getDefaultCopySecondaryColor(CopyDefaultHolder))
            )
            Spacer(
                modifier = Modifier
                    .height(16.dp)
            )
            Text(
                text = "For dealer listings only, Examplemart may let the dealer know that you have used this repayment calculator as an indication that you are interested in obtaining finance.",
                style = FootnoteTextStyles
                    .getRegular(FootnoteTextScope)
                    .copy(color = CopyColors.getDefaultCopySecondaryColor(CopyDefaultHolder))
            )


        }
    }
}

/**
 * Joins the poster fields with ", " and always ends with a period. For example, licence "L1", name
 * "Acme", no number and suburb "Richmond" give "Dealer Licence no: L1, Acme, Richmond.".
 */
fun buildSellerInfoLine(adDetails: AdDetails2): String {
    return buildString {
        // Each optional field counts only when it is both non-null and non-empty. A missing field
        // then adds neither its text nor its separator.
        if (!adDetails.adPosterData.dealerLicenceNumber.isNullOrEmpty()) {
            append("Dealer Licence no: ")
            append(adDetails.adPosterData.dealerLicenceNumber)
            append(", ")
        }
        // The seller name is always added, so with every optional field empty the result is just
        // the name and a period.
        append(adDetails.adPosterData.sellerName)
        if (!adDetails.adPosterData.contactNumber.isNullOrEmpty()) {
            append(", ")
            append(adDetails.adPosterData.contactNumber)
        }
        if (!adDetails.adPosterData.suburb.isNullOrEmpty()) {
            append(", ")
            append(adDetails.adPosterData.suburb)
        }
        append(".")
    }
}
