/*
 * Builds the payments welcome handover screen as a column with a scrolling upper part and a
 * continue button fixed at the bottom. The scrolling part stacks an illustration, a title, an
 * HTML-formatted description and a disclosure. The disclosure's action sends a learn-more URL
 * string resource to onLearnMoreClick. Below it come a caption and the payment method logos. The
 * continue button is enabled only while uiState equals CancelPaymentsResult.Idle and is disabled
 * for every other state.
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
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.drarotor.au.app.payment.R
import app.ui.buttons2.ButtonPrimary
import app.ui.disclosures.DisclosurePrimary
import app.ui.htmlToAnnotatedString
import app.ui.colors.DividerColors
import app.ui.fonts.BodyTextStyles
import app.ui.fonts.TitleStyles
import app.ui.fonts.captionTextStyle as getCaption
import result.CancelPaymentsResult

@Composable
fun PaymentsWelcomeHandoverContent(
    uiState: CancelPaymentsResult,
    onLearnMoreClick: (String) -> Unit,
    onContinueClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top
    ) {
        // weight(1f) gives this inner column all the height left over after the divider and the
        // button. Long content therefore scrolls inside it and never pushes the button off screen.
        // Because verticalScroll comes before padding, the 24dp padding scrolls along with the
        // content.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                modifier = Modifier,
                painter = painterResource(id = R.drawable.ils_payment_deal_inspect),
                contentDescription = "Inspect"
            )
            Spacer(modifier = Modifier.height(24.dp))
            Text(
                text = stringResource(R.string.payments_welcome_handover_title),
                style = TitleStyles.getBoldTitleSmall(),
            )
            Spacer(Modifier.height(16.dp))
            Text(
                text = stringResource(R.string.payments_welcome_handover_desc).htmlToAnnotatedString(),
                style = BodyTextStyles.getRegular(),
            )
            Spacer(Modifier.height(24.dp))

            // These strings are read here, in composable scope, because stringResource cannot be
            // called inside the onAction lambda, which is not composable. The URL is captured by
            // the lambda and passed on to the callback when the disclosure action fires.
            val learnMoreUrl =
                stringResource(R.string.payments_welcome_handover_learn_more_url)
            val disclosureTitle = stringResource(R.string.payments_welcome_handover_disclosure_title)
            val disclosureMsg =
                stringResource(R.string.payments_welcome_handover_disclosure)
            val disclosureCta =
                stringResource(R.string.payments_welcome_handover_disclosure_cta)

            DisclosurePrimary(
                title = disclosureTitle,
                description = disclosureMsg,
                onAction = {
                    onLearnMoreClick(learnMoreUrl)
                }
            )
            Spacer(Modifier.height(24.dp))
            Text(
                text = stringResource(R.string.payments_checkout_available_methods),
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(bottom = 8.dp),
                style = getCaption()
            )
            PaymentsMethodLogos()
        }
        // Marks where the scrolling content ends and the fixed button area begins.
        Divider(
            color = DividerColors.getDefaultColor()
        )
        // The padding is applied after fillMaxWidth, so the button is inset by 24dp inside the
        // full width. Because it sits outside the weighted column, it stays visible however long
        // the content above is.
        ButtonPrimary(
            modifier = Modifier.fillMaxWidth().padding(24.dp),
            text = stringResource(R.string.payments_button_continue_payment),
            enabled = uiState == CancelPaymentsResult.Idle,
            onClick = onContinueClick
        )
    }
}
