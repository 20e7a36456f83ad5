/*
 * Composables that render payment-request chat rows, each as a horizontal row with a 30dp or 21dp
 * messages_paypal_pp icon before the text. MessageItemP2pContent shows a message's raw text.
 * MessageP2pContent derives both its sentence and an optional button label from the request's
 * state and the viewer's role. MessageP2pProgressReminder shows a caller-supplied string. Nothing
 * is shared between them; a button press is only reported back through the callback the caller
 * passes in.
 */
package com.drarotor.au.app.messages.ui.view.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.drarotor.au.app.messages.R
import com.drarotor.au.app.messages.model.P2pPaymentRequest
import com.velderex.uicomponents.theme.ThemeColors
import com.velderex.uicomponents.theme.TextDefaults
import io.getstream.chat.android.models.Message

/**
 * Shows message.text as it is, in secondary text colour, with no parsing of payment data. The
 * caller's modifier gets the outer padding, and the inner Row adds 18dp more, so the text sits
 * 34dp from the horizontal edges.
 */
@Composable
fun MessageItemP2pContent(message: Message, modifier: Modifier = Modifier) {

    Surface(
        modifier = modifier
            .padding(start = 16.dp, top = 2.dp, end = 16.dp, bottom = 8.dp),
        content = {

            Row(
                modifier = Modifier
                    .padding(18.dp)
                    .fillMaxWidth()
                    .wrapContentHeight(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Icon part
                Image(
                    modifier = Modifier
                        .padding(end = 18.dp)
                        .size(30.dp),
                    imageVector = ImageVector.vectorResource(id = R.drawable.messages_paypal_pp),
                    contentDescription = null
                )
                // Content part
                Text(
                    text = message.text,
                    color = ThemeColors.textColors().secondary(),
                    style = TextDefaults.labelStyle()
                )
            }
        }
    )
}

/**
 * Both strings are chosen on each recomposition from paymentRequest.state and isSeller. The button
 * is drawn only when a label exists. Clicking it does not change state here; the caller's callback
 * must update the request for the row to change.
 */
@Composable
fun MessageP2pContent(
    paymentRequest: P2pPaymentRequest,
    isSeller: Boolean,
    onP2pPaymentClick: (request: P2pPaymentRequest, isSeller: Boolean) -> Unit,
    modifier: Modifier = Modifier
) {

    Row(
        modifier = modifier
            .padding(10.dp)
            .fillMaxWidth()
            .wrapContentHeight(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only PENDING puts paymentRequest.amount into the role-specific sentence. Every other
        // state, PAYPAL_NOT_LINKED included, uses a default sentence with no amount.
        val displayMessageText = when (paymentRequest.state) {

            P2pPaymentRequest.P2pState.PENDING -> if (isSeller) {
                stringResource(R.string.p2p_message_seller_pending, paymentRequest.amount)
            } else {
                stringResource(R.string.p2p_message_buyer_pending, paymentRequest.amount)
            }

            else -> if (isSeller) {
                stringResource(R.string.p2p_message_seller_default)
            } else {
                stringResource(R.string.p2p_message_buyer_default)
            }
        }

        // The label is chosen as follows. For PENDING, a seller gets cancel and a buyer gets
        // review. For PAYPAL_NOT_LINKED, both roles get the link label. For any other state, a
        // seller gets request payment and a buyer gets null, which hides the button. So a buyer in
        // a non-pending, linked state sees only icon and text.
        val displayButtonText = when (paymentRequest.state) {

            P2pPaymentRequest.P2pState.PENDING -> if (isSeller) {
                stringResource(R.string.p2p_button_cancel_request)
            } else {
                stringResource(R.string.p2p_button_review_request)
            }

            P2pPaymentRequest.P2pState.PAYPAL_NOT_LINKED -> stringResource(R.string.p2p_button_link_paypal)

            else -> if (isSeller) {
                stringResource(R.string.p2p_button_request_payment)
            } else {
                null
            }
        }

        // Paypal icon
        Image(
            imageVector = ImageVector.vectorResource(id = R.drawable.messages_paypal_pp),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 10.dp, top = 5.dp, end = 10.dp, bottom = 5.dp)
                .size(21.dp)
        )

        // Text
        Text(
            text = displayMessageText,
            modifier = Modifier.weight(1f),
            color = ThemeColors.textColors().primary(),
            style = TextDefaults.bodyStyle()
        )

        // Button
        if (displayButtonText != null) {
            // The weighted Text before this takes all leftover width, which keeps the button at
            // the row's end. When isActionDisabled is true the button still shows but is disabled.
            // The click passes back the same request and isSeller that chose the label, so the
            // handler can tell which action was meant.
            Button(
                onClick = {
                    onP2pPaymentClick(paymentRequest, isSeller)
                },
                enabled = !paymentRequest.isActionDisabled,
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = ThemeColors.buttonColors().background(),
                ),
            ) {
                Text(
                    text = displayButtonText,
                    color = ThemeColors.textColors().onButton(),
                    style = TextDefaults.labelStyle()
                )
            }
        }
    }
}

/**
 * Unlike MessageP2pContent, this row has no button or callback, and the text is not weighted, so
 * it keeps its natural width.
 */
@Composable
fun MessageP2pProgressReminder(message: String, modifier: Modifier = Modifier) {

    Row(
        modifier = modifier
            .padding(15.dp)
            .fillMaxWidth()
            .wrapContentHeight(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Paypal icon
        Image(
            imageVector = ImageVector.vectorResource(id = R.drawable.messages_paypal_pp),
            contentDescription = null,
            modifier = modifier
                .padding(start = 10.dp, top = 5.dp, end = 10.dp, bottom = 5.dp)
                .size(21.dp)
        )

        // Text
        Text(
            text = message,
            color = ThemeColors.textColors().primary(),
            style = TextDefaults.bodyStyle()
        )
    }
}
