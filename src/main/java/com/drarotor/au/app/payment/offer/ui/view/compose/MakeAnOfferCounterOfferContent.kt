/*
 * Shows the review screen for a counter offer: the formatted price, an illustration, each
 * breakdown line with a bold total, a learn-more link, a message field and two buttons. The
 * composable holds no state of its own. Price, breakdown, message text and uiState all come from
 * the caller, and every user action goes back out through a callback. System back and the
 * secondary button both call onBackClick. Only the primary button calls onSubmitClick, and its
 * enabled state is the one place where uiState is read.
 */
package com.drarotor.au.app.payment.offer.ui.view.compose

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.ui.buttons2.ButtonPrimary
import app.ui.buttons2.ButtonSecondary
import app.ui.divider.HorizontalDivider as drawHorizontalDivider
import app.listing3.formatAsPrice
import com.drarotor.au.app.payment.R
import com.drarotor.au.app.payment.payments.ui.view.compose.PaymentsBreakdownItem
import com.velderex.meteor.molecule.inputs.MessageField
import com.velderex.uicomponents.compose.HtmlText
import payments.PaymentsBreakdown
import illustrations.IllustrationDefaults
import illustrations.getOfferCounter
import result.CancelPaymentsResult
import com.drarotor.au.app.payment.offer.ui.viewmodel.OfferResponseType
import app.ui.fonts.FootnoteTextStyles
import app.ui.fonts.SubheadlineTextStyles
import app.ui.fonts.TitleStyles

/**
 * The message field is controlled. Each keystroke goes to onCounterOfferMessageChange, and the
 * field shows only what the caller passes back as counterOfferMessage. If the caller never updates
 * that value, typing appears to do nothing.
 */
@Composable
internal fun MakeAnOfferCounterOfferContent(
    counterOfferPrice: String,
    counterAmountBreakdown: PaymentsBreakdown,
    counterOfferMessage: String,
    uiState: CancelPaymentsResult,
    onCounterOfferMessageChange: (String) -> Unit,
    onSubmitClick: () -> Unit,
    onBackClick: () -> Unit,
    onLearnMoreClick: (String) -> Unit,
) {
    // While this composable is in composition, system back is intercepted and routed to the same
    // callback as the update-offer button. The default back navigation does not run.
    BackHandler { onBackClick() }

    // imePadding shrinks the usable height when the keyboard opens. Because of this, the button
    // row at the bottom stays above the keyboard instead of being covered.
    Column(
        Modifier
            .fillMaxSize()
            .imePadding()
            .padding(horizontal = 16.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.Top,
    ) {
        // weight(1f) gives this scrolling column only the height left after the spacer and button
        // row. The buttons therefore stay pinned at the bottom, and only the content above them
        // scrolls.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.height(24.dp))
            Text(
                text = stringResource(id = R.string.make_an_offer_review_your_offer),
                style = SubheadlineTextStyles.Regular,
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = counterOfferPrice.formatAsPrice(showSymbol = true),
                style = TitleStyles.BoldTitleMedium,
            )
            Spacer(modifier = Modifier.height(8.dp))
            // With a null contentDescription, accessibility services treat the illustration as
            // decorative and skip it.
            Image(
                imageVector = IllustrationDefaults.getOfferCounter(),
                contentDescription = null
            )
            Spacer(modifier = Modifier.height(24.dp))
            // Each entry in amountBreakdown becomes one row, in list order. An empty list shows no
            // rows, so only the dividers and the total appear.
            counterAmountBreakdown.amountBreakdown.forEach { breakDown ->
                PaymentsBreakdownItem(
                    name = breakDown.displayName,
                    amount = breakDown.amount,
                )
            }
            drawHorizontalDivider(modifier = Modifier.padding(top = 8.dp))
            // The total row shows totalAmount as supplied. It is not summed from the rows above,
            // so the two can differ if the data does.
            PaymentsBreakdownItem(
                name = stringResource(id = R.string.payment_request_total),
                amount = counterAmountBreakdown.totalAmount,
                bold = true
            )
            drawHorizontalDivider(modifier = Modifier.padding(top = 8.dp))
            Spacer(modifier = Modifier.height(8.dp))
            // The string resource holds HTML markup. HtmlText styles its links bold and
            // underlined, and passes the clicked link's string to onLearnMoreClick.
            val learnMore = stringResource(R.string.payments_checkout_learn_more)
            HtmlText(
                text = learnMore,
                modifier = Modifier.align(Alignment.CenterHorizontally),
                style = FootnoteTextStyles.Regular,
                linkStyle = SpanStyle(
                    fontWeight = FontWeight.Bold,
                    textDecoration = TextDecoration.Underline
                ),
                onLinkClick = onLearnMoreClick
            )
            Spacer(modifier = Modifier.height(24.dp))
            MessageField(
                value = counterOfferMessage,
                onValueChange = onCounterOfferMessageChange,
                label = stringResource(id = R.string.make_an_offer_message_label),
                placeholder = stringResource(id = R.string.make_an_offer_message_placeholder),
            )
        }
        Spacer(modifier = Modifier.height(24.dp))
        // Both buttons have weight 1f, so they split the row width equally around the 8dp gap.
        // maxLines = 1 keeps their labels on a single line.
        Row {
            ButtonSecondary(
                onClick = onBackClick,
                modifier = Modifier.weight(1f),
                text = stringResource(id = R.string.make_an_offer_update_offer),
                maxLines = 1
            )
            Spacer(modifier = Modifier.width(8.dp))
            // Submit is enabled only while the counter's breakdown is loaded (Response COUNTER_OFFER), so
            // every other state disables it.
            ButtonPrimary(
                onClick = onSubmitClick,
                modifier = Modifier.weight(1f),
                text = stringResource(id = R.string.payments_button_submit),
                enabled = uiState == CancelPaymentsResult.Response(OfferResponseType.COUNTER_OFFER),
                maxLines = 1
            )
        }
    }
}
