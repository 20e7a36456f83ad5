/*
 * Renders a payments settings screen from a nullable UiContent: a top bar with back navigation
 * above a scrolling column whose body fades in once content is non-null. The payment-request
 * status row always shows when the body is visible. Payout rows appear only when paymentRequest
 * equals the enabled string resource, and the opt-in banner only when it equals the not-enabled
 * one. A hint rendered as HTML hands link taps to onHelpLinkClick, and every row uses
 * SettingsItem, which is clickable only when given a handler.
 */
package com.ebay.app.settings.ui.views.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Box
import com.ebay.app.syi.common.ui.GumtreePayOptInBanner
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.ui.colors.CopyColors
import app.ui.colors.SurfaceColors
import app.ui.divider.HorizontalDivider as drawHorizontalDivider
import app.ui.fonts.BodyTextStyles
import app.ui.fonts.SubheadlineTextStyles
import com.ebay.app.settings.R
import com.ebay.app.settings.ui.viewmodels.UiContent
import com.velderex.uicomponents.compose.HtmlText
import com.velderex.uicomponents.views.GumtreeDefaultTopAppBar as DefaultTopAppBar

@Composable
internal fun PaymentsSettingsScreen(
    uiContent: UiContent?,
    onBackClick: () -> Unit,
    onPayoutAccountSetupClick: () -> Unit,
    onOptInClick: () -> Unit,
    onHelpLinkClick: (String) -> Unit,
) {
    Scaffold(
        modifier = Modifier
            .navigationBarsPadding(),
        topBar = {

            DefaultTopAppBar(
                title = stringResource(R.string.payments_settings_gumtree_pay_settings),
                onClick = onBackClick,
            )
        },
        content = { innerPadding ->

            Column(
                modifier = Modifier
                    .padding(innerPadding)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // While uiContent is null the body is not shown, but during an exit transition the
                // content can stay composed, which is why the reads below still use safe calls
                // with empty-string fallbacks.
                AnimatedVisibility(
                    visible = uiContent != null,
                    enter = fadeIn()
                ) {

                    Column {
                        Column(
                            modifier = Modifier.background(SurfaceColors.getDefaultSurfaceColor())
                        ) {
                            // paymentRequest holds a string resource id that is resolved here for
                            // display. This status row has a label above it, no icon and no click
                            // handling.
                            SettingsItem(
                                text = uiContent?.paymentRequest?.let { stringResource(it) } ?: "",
                                label = stringResource(R.string.payments_settings_payment_requests),
                                icon = null,
                                onClick = null)

                            // The status resource id doubles as the state flag.
                            // payments_settings_enabled shows the payout rows,
                            // payments_settings_not_enabled shows the banner below, and any other
                            // id or null shows neither.
                            val isPaymentRequestEnabled = uiContent?.paymentRequest == R.string.payments_settings_enabled
                            if (isPaymentRequestEnabled) {
                                // adyenVerificationStatus is also a resource id. When it is null,
                                // the row shows only its label over an empty line.
                                SettingsItem(
                                    text = uiContent?.adyenVerificationStatus?.let { stringResource(it) } ?: "",
                                    label = stringResource(R.string.payments_settings_payout_account),
                                    icon = null,
                                    onClick = null)
                                // The empty icon lambda still fills the trailing slot after the
                                // spacer. This is the only row on the screen that reacts to taps.
                                SettingsItem(
                                    text = stringResource(R.string.payments_settings_payout_account_setup),
                                    label = null,
                                    onClick = { onPayoutAccountSetupClick() },
                                    icon = { })
                            }

                            // The divider sits inside the surface-coloured block, so it closes
                            // that block directly under the last row.
                            drawHorizontalDivider()
                        }

                        // The banner is outside the surface-coloured column, so it sits on the
                        // screen background with 24dp of padding on every side.
                        if(uiContent?.paymentRequest == R.string.payments_settings_not_enabled) {
                            Box(modifier = Modifier.padding(24.dp)) {
                                GumtreePayOptInBanner(onClick = onOptInClick)
                            }
                        }

                        // hint is a resource id whose text is parsed as HTML. Its links are drawn
                        // bold and underlined.
                        HtmlText(
                                text = (uiContent?.hint?.let { stringResource(it) } ?: ""),
                                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                                style = SubheadlineTextStyles.getSubheadlineRegular().copy(
                                    color = CopyColors.getDefaultCopyColor(),
                                ),
                                linkStyle = SpanStyle(
                                    fontWeight = FontWeight.Bold,
                                    textDecoration = TextDecoration.Underline,
                                ),
                        ) {
                            // HtmlText passes the tapped link as a String, and it is forwarded
                            // unchanged.
                            onHelpLinkClick(it)
                        }
                    }
                }
            }
        }
    )
}

/**
 * Shared row layout: an optional bold label, then the body text with an optional trailing icon
 * pushed to the far edge.
 */
@Composable
private fun SettingsItem(
    text: String,
    label: String? = null,
    icon: (@Composable () -> Unit)? = null,
    onClick: (() -> Unit)? = null
) {
    Column(
        // Only clickable when a click handler is given
        modifier = Modifier
            .let { modifier -> onClick?.let { modifier.clickable { it() } } ?: modifier }
            .padding(16.dp)
    ) {
        // When label is null, the body text is the row's only line.
        label?.let {
            Text(
                text = label,
                color = CopyColors.getDefaultCopyColor(),
                style = SubheadlineTextStyles.getSubheadlineBold(),
            )
        }

        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = text,
                style = BodyTextStyles.getBodyRegular(),
            )

            // The weighted spacer takes all the leftover width, so the icon always sits at the end
            // of the row.
            Spacer(modifier = Modifier.weight(1f))

            icon?.invoke()
        }
    }
}
