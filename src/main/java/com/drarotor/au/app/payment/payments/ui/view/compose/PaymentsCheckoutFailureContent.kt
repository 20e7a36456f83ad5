/*
 * Shows the payment failure screen as a single scrollable column that fills the width. It stacks
 * an alert icon in the negative text color, a title, a message chosen from the error code, an FAQ
 * footnote and a close button. Nothing is remembered here except the scroll position. The FAQ link
 * and the close button report back only through their callbacks.
 */
package com.drarotor.au.app.payment.payments.ui.view.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.icons.AlertCircle
import app.icons.MeteorIcons
import app.ui.buttons2.ButtonPrimary
import app.ui.colors.CopyColors
import app.ui.fonts.BodyTextScope
import app.ui.fonts.FootnoteTextScope
import app.ui.fonts.LabelTextScope
import app.ui.fonts.TitleStyles
import app.ui.fonts.Regular
import fonts.regular
import com.drarotor.au.app.payment.R
import com.velderex.uicomponents.compose.HtmlText

/**
 * Scrolling is applied before padding, so the 24dp inset belongs to the scrolled content and moves
 * with it.
 */
@Composable
fun PaymentsCheckoutFailureContent(
    errorCode: String?,
    onFaqClick: (faqUrl: String) -> Unit,
    onCloseClick: () -> Unit,
    modifier: Modifier = Modifier
) = Column(
    modifier = modifier
        .fillMaxWidth()
        .verticalScroll(rememberScrollState())
        .padding(24.dp),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
) {
    // Together with the column's 24dp top padding, this places the icon 48dp below the top of the
    // scrolled content.
    Spacer(modifier = Modifier.height(24.dp))
    // The content description is a fixed English literal, not a string resource, so it is not
    // translated.
    Icon(
        imageVector = MeteorIcons.AlertCircle,
        contentDescription = "Alert Icon",
        modifier = Modifier.size(48.dp),
        tint = CopyColors.getNegativeCopyTextColor()
    )
    Spacer(modifier = Modifier.height(24.dp))
    Text(
        text = stringResource(id = R.string.payments_checkout_failure_title),
        style = TitleStyles.boldTitleSmall
    )
    Spacer(modifier = Modifier.height(24.dp))
    // Only the exact string "12" selects the insufficient-funds text. A null errorCode or any
    // other value, such as "012" or " 12", gets the generic failure message.
    Text(
        text = stringResource(
            // error code "12" gets the insufficient funds message
            id = if (errorCode == "12") {
                R.string.payments_checkout_failure_message_insufficient_funds
            } else {
                R.string.payments_checkout_failure_message
            }
        ),
        style = BodyTextScope.Regular
    )
    Spacer(modifier = Modifier.height(48.dp))
    // The FAQ text is rendered as HTML, and onFaqClick is handed straight to HtmlText.
    HtmlText(
        html = stringResource(id = R.string.payments_checkout_failure_faq),
        style = FootnoteTextScope.regular,
        onClick = onFaqClick
    )
    // Absorbs any spare height so the close button sits lower. It stays at least 24dp under the
    // FAQ text because of the button's own top padding.
    Spacer(modifier = Modifier.weight(1f))
    // The close button is always enabled and has no loading state.
    ButtonPrimary(
        onClick = onCloseClick,
        modifier = Modifier.padding(top = 24.dp),
        text = stringResource(id = R.string.payments_button_close),
        enabled = true,
    )
}
