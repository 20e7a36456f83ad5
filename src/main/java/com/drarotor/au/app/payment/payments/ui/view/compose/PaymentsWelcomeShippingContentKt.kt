/*
 * Builds the welcome screen for shipping payments: a scrolling body with an illustration, title,
 * description, accepted payment method logos and a learn-more disclosure, above a fixed checkout
 * button. The caller supplies the state and two callbacks. The disclosure hands the learn-more URL
 * string resource to onLearnMoreClick, and the button calls onCheckoutClick. The only use of
 * uiState is to show the button's loading indicator while it equals CancelPaymentsResult.Loading.
 */
package com.drarotor.au.app.payment.payments.ui.view.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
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

import result.CancelPaymentsResult

import app.ui.buttons2.ButtonPrimary
import app.ui.colors.DividerColors
import app.ui.disclosures.DisclosurePrimary
import app.ui.fonts.BodyTextScope
import app.ui.fonts.Caption
import app.ui.fonts.Regular
import app.ui.fonts.TitleStyles

@Composable
fun PaymentsWelcomeShippingContent(
    uiState: CancelPaymentsResult,
    onLearnMoreClick: (String) -> Unit,
    onCheckoutClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // weight(1f) gives this column all the height left after the divider and button, so only
        // the body scrolls while the button stays at the bottom. Because the padding comes after
        // verticalScroll, it applies inside the scrolled content and scrolls with it.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Image(
                painter = painterResource(id = R.drawable.ils_payment_cart),
                contentDescription = "Cart"
            )

            Spacer(Modifier.height(24.dp))
            Text(
                text = stringResource(R.string.payments_welcome_shipping_title),
                style = TitleStyles.boldTitleSmall
            )

            Spacer(Modifier.height(16.dp))
            Text(
                text = stringResource(R.string.payments_welcome_shipping_desc),
                style = BodyTextScope.Regular
            )

            Spacer(Modifier.height(24.dp))
            Text(
                text = stringResource(id = R.string.payments_checkout_available_methods),
                modifier = Modifier
                    .align(Alignment.Start)
                    .padding(bottom = 8.dp),
                style = Caption
            )
            PaymentsMethodLogos()

            Spacer(Modifier.height(24.dp))
            // stringResource is composable and cannot be called inside the onAction lambda, so the
            // URL is resolved here during composition and captured by the lambda.
            val learnMoreUrl = stringResource(R.string.payments_welcome_shipping_learn_more_url)
            DisclosurePrimary(
                title = stringResource(R.string.payments_welcome_shipping_disclosure_title),
                description = stringResource(R.string.payments_welcome_shipping_disclosure),
                onAction = { onLearnMoreClick(learnMoreUrl) }
            )
        }
        // The divider sits outside the scrolling column and marks the boundary between the
        // scrolled body and the pinned button.
        Divider(
            color = DividerColors.defaultDivider,
        )
        // enabled is fixed to true, so the loading state is shown only through isLoading.
        ButtonPrimary(
            onClick = onCheckoutClick,
            modifier = Modifier.padding(24.dp),
            text = stringResource(id = R.string.payments_button_checkout),
            enabled = true,
            isLoading = uiState == CancelPaymentsResult.Loading,
        )
    }
}
