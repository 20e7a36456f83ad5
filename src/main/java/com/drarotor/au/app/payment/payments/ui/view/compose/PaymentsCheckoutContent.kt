/*
 * Builds the checkout screen from top to bottom. It starts with an optional listing banner and
 * divider, then a padded inner column with an optional amount breakdown, a learn-more footnote,
 * the accepted payment logos and a proceed button. The composable keeps no state of its own:
 * clicks go back to the caller through the two callbacks. The only thing it reads from the result
 * is whether it is Loading.
 */
package com.drarotor.au.app.payment.payments.ui.view.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.buttons2.ButtonPrimary
import app.ui.colors.DividerColors
import app.ui.fonts.FootnoteTextScope
import fonts.regular
import com.drarotor.au.app.payment.R
import com.velderex.uicomponents.compose.HtmlText
import result.CancelPaymentsResult
import payments.PaymentsBreakdown

@Composable
fun PaymentsCheckoutContent(
    uiState: CancelPaymentsResult,
    listingBanner: ListingBannerInfo?,
    amountBreakdown: PaymentsBreakdown?,
    onLearnMoreClick: (faqUrl: String) -> Unit,
    onProceedToPaymentClick: () -> Unit,
    modifier: Modifier = Modifier
) = Column(
    modifier = Modifier,
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
) {
    // The banner and its divider come and go together, so a missing listing leaves no stray
    // divider at the top.
    listingBanner?.let {
        ListingBanner(
            listingInfo = it
        )
        Divider(color = DividerColors.defaultDivider)
    }
    // Only this inner column receives the caller's modifier, which gets the 24dp padding around
    // the remaining content.
    Column(
        modifier = modifier.padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A null breakdown draws nothing here, but the fixed 34dp spacer below still follows, so
        // the learn-more text never moves to the very top.
        amountBreakdown?.let {
            PaymentsBreakdown(
                breakdown = it,
                labelForTotal = stringResource(id = R.string.payments_checkout_sub_total),
                modifier = Modifier.padding(top = 34.dp)
            )
        }
        Spacer(modifier = Modifier.height(34.dp))
        HtmlText(
            html = stringResource(id = R.string.payments_checkout_learn_more),
            style = FootnoteTextScope.regular,
            onClick = onLearnMoreClick
        )
        // A weight of 1f takes all leftover height, which pushes the pay-via text, logos and
        // button toward the bottom when the column has space to fill.
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = stringResource(id = R.string.payments_checkout_pay_via),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(bottom = 8.dp),
            style = FootnoteTextScope.regular
        )

        PaymentsMethodLogos()

        Spacer(modifier = Modifier.height(16.dp))

        // The button stays enabled in every state. Only CancelPaymentsResult.Loading switches it
        // to its loading look, and every other result shows the plain label.
        ButtonPrimary(
            onClick = onProceedToPaymentClick,
            text = stringResource(id = R.string.payments_button_proceed_payment),
            enabled = true,
            isLoading = uiState == CancelPaymentsResult.Loading
        )
    }
}
