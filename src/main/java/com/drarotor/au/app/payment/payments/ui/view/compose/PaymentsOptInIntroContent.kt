/*
 * Builds the payments opt-in intro screen in Compose: a scrolling block of header, title,
 * description, feature rows and learn-more text, with a start button pinned below it. The outer
 * column splits the height so that the scrolling block takes whatever space the button leaves. The
 * title takes a color from the copy palette and passes it as a hex string into a formatted HTML
 * resource. Both callbacks are only passed through, and the scroll position is the only state
 * kept.
 */
package com.drarotor.au.app.payment.payments.ui.view.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.ui.buttons2.ButtonPrimary
import app.ui.colors.CopyColors
import com.drarotor.au.app.payment.R
import com.velderex.uicomponents.compose.HtmlText
import app.ui.fonts.BodyTextStyles
import app.ui.fonts.TitleStyles
import app.helpers.ContextUtils
import app.ui.htmlToAnnotatedString
import app.icons.MeteorIcons
import app.icons.BusinessDealHandshake
import app.icons.CreditCard
import app.icons.PaymentCoin
import app.icons.ProtectionShieldStar

/**
 * Opt-in intro screen. The bottom button calls onContinueClick, and link taps in the learn-more
 * text go to onLinkClick.
 */
@Composable
fun PaymentsOptInIntroContent(
    onContinueClick: () -> Unit,
    onLinkClick: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Padding is applied to the sides and bottom only, so the header starts flush with the top
    // edge.
    Column(
        modifier = modifier.padding(start = 24.dp, end = 24.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives this column the height left after the button, and verticalScroll lets
        // longer content scroll within it, so the button stays on screen.
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()).weight(1f)
        ) {
            // Only the header items are centered; the features and learn-more text keep the outer
            // column's start alignment.
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                PoweredByAdyen()
                Spacer(modifier = Modifier.height(22.dp))
                Image(
                    painter = painterResource(R.drawable.info_hero),
                    contentDescription = "Acme Wallet")

                Spacer(modifier = Modifier.height(24.dp))
                Title()
                Spacer(modifier = Modifier.height(24.dp))
                Description()
                Spacer(modifier = Modifier.height(24.dp))
            }
            Features()
            Spacer(modifier = Modifier.height(24.dp))
            // The resource is rendered as HTML, and tapping a link passes its string to
            // onLinkClick.
            HtmlText(
                text = stringResource(id = R.string.optin_intro_learn_more),
                style = BodyTextStyles.regular,
                linkStyle = SpanStyle(
                    fontWeight = FontWeight.Bold,
                    textDecoration = TextDecoration.Underline
                ),
                onLinkClick = onLinkClick
            )
        }
        // The button sits outside the scrolling column, so it never scrolls away.
        ButtonPrimary(
            onClick = onContinueClick,
            text = stringResource(R.string.payments_button_get_started),
            modifier = Modifier.padding(top = 32.dp).fillMaxWidth()
        )
    }
}

@Composable
private fun Title() {
    // The palette color is turned into a hex string through the ContextUtils extension, so it can
    // be used as a format argument.
    val hexFont = with(ContextUtils) { CopyColors.positiveCopyTextColor.toHexColor() }
    // The formatted string is parsed from HTML into an AnnotatedString, so any markup in the
    // resource becomes styling on the title.
    val textTitle = stringResource(id = R.string.optin_intro_title,
            hexFont
        ).htmlToAnnotatedString()
    Text(
        text = textTitle,
        textAlign = TextAlign.Center,
        style = TitleStyles.boldTitleSmall
    )}

@Composable
private fun Features() {
    // Four rows are shown in a fixed order, with 16dp between rows and none after the last; the
    // caller adds the 24dp that follows.
    PaymentsFeaturesRow(
        icon = MeteorIcons.BusinessDealHandshake,
        text = R.string.optin_intro_features_1

    )
    Spacer(modifier = Modifier.height(16.dp))
    PaymentsFeaturesRow(
        icon = MeteorIcons.ProtectionShieldStar,
        text = R.string.optin_intro_features_2
    )

    Spacer(modifier = Modifier.height(16.dp))
    PaymentsFeaturesRow(
        icon = MeteorIcons.CreditCard,
        text = R.string.optin_intro_features_3
    )

    Spacer(modifier = Modifier.height(16.dp))
    PaymentsFeaturesRow(
        icon = MeteorIcons.PaymentCoin,
        text = R.string.optin_intro_features_4
    )
}

@Composable
private fun Description() {
    // Unlike the title, this resource is shown as plain text with no HTML parsing.
    Text(
        text = stringResource(id = R.string.optin_intro_desc),
        style = BodyTextStyles.regular
    )
}
