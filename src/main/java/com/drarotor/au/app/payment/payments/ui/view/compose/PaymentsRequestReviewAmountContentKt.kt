/*
 * Builds the review step of a payment request: a scrollable area with the buyer-pays heading, the
 * amount breakdown, a learn-more link, an optional declaration checkbox and an optional
 * disclosure, above a footer with back and submit buttons. The checkbox's checked flag and its
 * error text are saveable state shared by the checkbox and the submit handler. Ticking or
 * unticking clears the error. Submitting either sets the error or calls onConfirmClick.
 */
package com.drarotor.au.app.payment.payments.ui.view.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.drarotor.au.app.payment.R
import result.CancelPaymentsResult
import payments.PaymentsBreakdown
import com.drarotor.au.app.payment.payments.model.PaymentsOrderDeliveryMethod
import com.velderex.meteor.molecule.checkboxes.CheckboxInput
import com.velderex.uicomponents.compose.HtmlText
import app.ui.buttons2.ButtonPrimary
import app.ui.buttons2.ButtonSecondary
import app.ui.disclosures.DisclosureSecondary
import app.ui.divider.HorizontalDivider
import app.icons.AlertCircle
import app.icons.MeteorIcons
import app.ui.fonts.BodyTextStyles
import app.ui.fonts.SubheadlineTextStyles

/**
 * uiState only decides whether submit is enabled, and method only picks the declaration wording.
 * onLinkClick receives links from both the learn-more HTML text and the checkbox label.
 */
@Composable
fun PaymentsRequestReviewAmountContent(
    uiState: CancelPaymentsResult,
    breakdown: PaymentsBreakdown,
    showDisclosure: Boolean,
    isDeclarationRequired: Boolean,
    method: PaymentsOrderDeliveryMethod?,
    onLinkClick: (String) -> Unit,
    onBackClick: () -> Unit,
    onConfirmClick: () -> Unit
) {
    // rememberSaveable keeps the tick across recompositions and activity recreation, starting
    // unticked on first entry.
    var isDeclarationChecked by rememberSaveable { mutableStateOf(false) }

    // Resolved during composition because stringResource is composable and cannot be called from
    // inside the submit click lambda below.
    val declarationErrorText = stringResource(R.string.payment_request_declaration_error)

    // Null means no error is shown. The saved value is the already-resolved text, so it stays in
    // the language that was active when it was set.
    var declarationError: String? by rememberSaveable { mutableStateOf<String?>(null) }

    Column(modifier = Modifier.fillMaxWidth()) {
        // weight(1f) gives this scrolling area all height the footer leaves free, so the divider
        // and buttons stay pinned at the bottom. Padding is applied after verticalScroll, so it
        // scrolls with the content.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(24.dp)
                .weight(1f)
        ) {
            Spacer(modifier = Modifier.height(24.dp))

            Text(
                text = stringResource(R.string.payment_request_buyer_pays),
                modifier = Modifier.align(Alignment.CenterHorizontally),
                style = BodyTextStyles.getDefault()
            )

            Spacer(modifier = Modifier.height(16.dp))

            SellerReviewAmountPaymentsBreakdown(breakdown, labelForTotal = stringResource(R.string.payment_request_total))

            Spacer(modifier = Modifier.height(8.dp))

            HtmlText(
                text = stringResource(R.string.payment_request_learn_more),
                modifier = Modifier.align(Alignment.CenterHorizontally),
                style = SubheadlineTextStyles.getRegular(),
                linkStyle = SpanStyle(fontWeight = FontWeight.Bold, textDecoration = TextDecoration.Underline),
                onLinkClick = onLinkClick
            )

            if (isDeclarationRequired) {
                Spacer(modifier = Modifier.height(24.dp))

                // Only SHIPPING gets the delivery wording; every other value, null included, falls
                // back to the pick-up wording.
                val declarationText = when (method) {
                    PaymentsOrderDeliveryMethod.SHIPPING -> stringResource(R.string.payment_request_declaration_delivery)
                    else -> stringResource(R.string.payment_request_declaration_pick_up)
                }
                // Changing the checkbox clears any previous declaration error
                val onCheckedChange = { checked: Boolean ->
                    isDeclarationChecked = checked
                    declarationError = null
                }

                // A non-null error makes the checkbox show the message set by a rejected submit.
                CheckboxInput(
                    label = declarationText,
                    checked = isDeclarationChecked,
                    onCheckedChange = onCheckedChange,
                    error = declarationError,
                    onLinkClicked = onLinkClick
                )
            }

            Spacer(modifier = Modifier.weight(1f))

            // Shown at the end of the scrolling content, below any declaration.
            if (showDisclosure) {
                Spacer(modifier = Modifier.height(16.dp))

                DisclosureSecondary(
                    title = stringResource(R.string.payment_request_disclosure_title),
                    description = stringResource(R.string.payment_request_disclosure_desc),
                    icon = MeteorIcons.AlertCircle
                )
            }
        }

        HorizontalDivider()

        Row(modifier = Modifier.padding(24.dp)) {
            // Both buttons carry weight(1f), so they split the row's width evenly around the 8dp
            // gap.
            ButtonSecondary(
                onClick = onBackClick,
                modifier = Modifier.weight(1f),
                text = stringResource(R.string.payments_button_update_amount),
                maxLines = 1
            )

            Spacer(modifier = Modifier.width(8.dp))

            // Submitting requires the declaration to be checked when it is shown
            val onSubmitClick = {
                if (isDeclarationRequired && isDeclarationChecked.not()) {
                    declarationError = declarationErrorText
                } else {
                    onConfirmClick()
                }
            }

            // Any uiState other than CancelPaymentsResult.Success disables the button, so
            // onSubmitClick cannot run and no declaration error can appear.
            ButtonPrimary(
                onClick = onSubmitClick,
                modifier = Modifier.weight(1f),
                text = stringResource(R.string.payments_button_submit),
                enabled = uiState == CancelPaymentsResult.Success,
                maxLines = 1
            )
        }
    }
}
