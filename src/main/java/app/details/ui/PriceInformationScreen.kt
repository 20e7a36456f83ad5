/*
 * Shows a fixed help page explaining four price labels a listing can carry, followed by a purchase
 * disclaimer. All of the text is hard-coded. The only input is onClose, which the close button
 * calls and the caller must use to dismiss the screen. The close button stays pinned at the top
 * while the headings, explanations, divider and disclaimer scroll beneath it in one inner column.
 */
package app.details.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.icons.Close
import app.icons.MeteorIcons
import app.ui.buttons2.ComponentSize
import app.ui.buttons2.IconButton
import app.ui.colors.CopyColors
import app.ui.colors.Default
import app.ui.colors.DividerColors
import app.ui.colors.SurfaceTheme
import app.ui.fonts.BodyTextStyles
import app.ui.fonts.FootnoteTextStyles
import app.ui.fonts.TitleStyles

/**
 * The only state kept here is the scroll position. Tapping close does nothing but invoke onClose,
 * so leaving the screen is handled by the caller.
 */
@Composable
fun PriceInformationScreen(onClose: () -> Unit) {

    // The system bar paddings keep the close button and the final disclaimer clear of the status
    // and navigation bars. SurfaceTheme.Default is painted behind everything.
    Scaffold(
        modifier = Modifier
            .navigationBarsPadding()
            .statusBarsPadding(),
        backgroundColor = SurfaceTheme.Default
    ) { padding ->
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.padding(top = 20.dp)
        ) {
            // The button sits outside the scrolling column, so it stays visible however far the
            // text is scrolled. Screen readers announce it as "Close".
            IconButton(
                onClick = onClose,
                contentDescription = "Close",
                icon = MeteorIcons.Close,
                size = ComponentSize.Small,
                modifier = Modifier.padding(start = 20.dp, bottom = 16.dp)
            )
            // Only this inner column scrolls. Its 20dp horizontal padding matches the close
            // button's start padding, so the text lines up with the icon.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .verticalScroll(rememberScrollState())
            ) {
                // This 24dp top padding adds to the button's 16dp bottom padding, giving 40dp
                // between the icon and the title.
                Text(
                    text = "Price Information",
                    style = TitleStyles.BoldTitleCompact,
                    modifier = Modifier.padding(top = 24.dp)
                )

                // Each of the four sections follows the same pattern: a bold heading 32dp below
                // the previous block, then its explanation 16dp below the heading.
                Text(
                    text = "Drive Away",
                    style = BodyTextStyles.bold,
                    modifier = Modifier.padding(top = 32.dp)
                )
                // According to this text, the drive away price already includes the seller's
                // estimates of stamp duty and government charges.
                Text(
                    text = "This refers to the price for a vehicle as provided to us by the seller which includes the seller's estimates of stamp duty and other government charges. This price should be confirmed with the seller before committing to the purchase.",
                    style = BodyTextStyles.regular,
                    modifier = Modifier.padding(top = 16.dp)
                )

                Text(
                    text = "Excluding Government Charges",
                    style = BodyTextStyles.bold,
                    modifier = Modifier.padding(top = 32.dp)
                )
                Text(
                    text = "This refers to the price for a vehicle as provided to us by the seller, which excludes all additional costs including delivery, stamp duty and any other government charges that may apply. This price should be considered a base price, and you should make your own inquiries with the seller and relevant authorities as to all applicable additional charges.",
                    style = BodyTextStyles.regular,
                    modifier = Modifier.padding(top = 16.dp)
                )

                Text(
                    text = "Contact Dealer for Price",
                    style = BodyTextStyles.bold,
                    modifier = Modifier.padding(top = 32.dp)
                )
                // This explains the label shown when the seller withholds a price.
                Text(
                    text = "This will appear when a seller has chosen not to display a price for a vehicle, which could be for a number of reasons. You will need to contact the seller directly for a price, and be sure to ask them to include an estimate of all applicable charges.",
                    style = BodyTextStyles.regular,
                    modifier = Modifier.padding(top = 16.dp)
                )

                Text(
                    text = "For Auction",
                    style = BodyTextStyles.bold,
                    modifier = Modifier.padding(top = 32.dp)
                )
                // The last body text adds 24dp of bottom padding, which becomes the gap above the
                // divider.
                Text(
                    text = "This refers to a vehicle that will be offered for sale under auction conditions. You must check the applicable auction terms and conditions provided, particularly regarding the fees, before registering to bid. Contact the seller directly for all details and any questions.",
                    style = BodyTextStyles.regular,
                    modifier = Modifier.padding(
                        top = 16.dp,
                        bottom = 24.dp
                    )
                )
                // The divider separates the four label explanations from the general disclaimer.
                Divider(color = DividerColors.DefaultDivider)
                // The footnote style and secondary color set the disclaimer apart from the body
                // text. Its 16dp bottom padding keeps the last line off the bottom edge when the
                // page is fully scrolled.
                Text(
                    text = "Disclaimer: Prior to purchasing a vehicle, always confirm in writing the total drive away price, including delivery and all government charges, as well as the features and condition of the vehicle. Examplemart is not liable to you for any reliance on any information provided by sellers, and you are responsible for making your own inquiries. It is important to confirm any quoted government charges yourself with the relevant authorities.",
                    style = FootnoteTextStyles.Regular,
                    color = CopyColors.defaultCopySecondaryColor,
                    modifier = Modifier.padding(
                        top = 24.dp,
                        bottom = 16.dp
                    )
                )
            }
        }
    }
}
