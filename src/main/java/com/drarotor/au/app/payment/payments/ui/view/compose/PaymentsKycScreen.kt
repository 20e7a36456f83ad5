/*
 * Builds a verification prompt screen whose wording depends on an optional kycType string and
 * whose main button shows progress while uiState is Loading. PaymentsKycScreen receives everything
 * as parameters and keeps no state of its own. It passes kycType to the scrolling intro content
 * and turns uiState and kycType into two flags for the button block. Header asks getKycHeader to
 * map a known kycType to a KycHeader of title and drawable. A null result from that lookup falls
 * back to the default title.
 */
package com.drarotor.au.app.payment.payments.ui.view.compose

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.buttons2.ButtonPrimary
import app.ui.colors.CopyColors
import com.drarotor.au.app.payment.R
import com.velderex.uicomponents.views.TopBarType
import com.velderex.uicomponents.views.GumtreeTopIconButton
import app.ui.fonts.BodyTextScope
import app.ui.fonts.Regular
import app.ui.fonts.Underline
import app.ui.fonts.FootnoteTextScope
import app.ui.fonts.LabelTextScope
import app.ui.fonts.TitleStyles
import fonts.regular
import app.helpers.ContextUtils
import app.ui.htmlToAnnotatedString
import app.icons.MeteorIcons
import app.icons.Calendar
import app.icons.PeopleMan
import app.icons.TechnologyContactAccessCheck
import shapes.clickableShape
import result.CancelPaymentsResult

/**
 * Only the Loading value of uiState is checked here, so every other result leaves the button idle.
 * The back arrow and the "later" link both call onBackClick.
 */
@Composable
fun PaymentsKycScreen(
    uiState: CancelPaymentsResult,
    kycType: String?,
    onContinueClick: () -> Unit,
    onBackClick: () -> Unit,
) {
    // safeDrawingPadding keeps the whole scaffold clear of system bars and cutouts. innerPadding,
    // applied below, then pushes the column under the top bar.
    Scaffold(
        modifier = Modifier.safeDrawingPadding(),
        topBar = {
            GumtreeTopIconButton(
                type = TopBarType.BACK_ARROW,
                onClick = onBackClick,
            )
        },
    ) { innerPadding: PaddingValues ->
        Column(
            modifier = Modifier.padding(innerPadding),
        ) {
            // Called from inside the Column so that its ColumnScope receiver is available for
            // weight.
            PaymentsKycIntroContent(kycType = kycType)

            // Any non-null kycType counts as payout, even one getKycHeader doesn't know. Continue
            // shows progress while the onboarding link loads. The buttons sit outside the scrolling
            // column, so they stay on screen.
            PaymentsKycButtons(
                isLoading = uiState == CancelPaymentsResult.Loading,
                isPayout = kycType != null,
                onLaterClick = onBackClick,
                onContinueClick = onContinueClick,
            )
        }
    }
}

/**
 * Declared on ColumnScope only so the inner column can use weight(1f).
 */
@Composable
private fun ColumnScope.PaymentsKycIntroContent(kycType: String?) {
    // weight(1f) gives this column the height left over after the buttons, so long copy scrolls
    // instead of pushing the buttons away. verticalScroll comes before padding, so the 24dp
    // padding scrolls with the content.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .fillMaxWidth()
            .padding(24.dp)
            .weight(1f),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null or unrecognised kycType produces the default title.
        Header(kycType)

        Spacer(Modifier.height(24.dp))

        // This checks only for null, not for a known type. An unknown kycType therefore still
        // shows this paragraph and the footnote hint, but under the default title.
        kycType?.let {
            Text(
                text = stringResource(R.string.kyc_desc_1),
                style = BodyTextScope.Regular,
            )

            Spacer(Modifier.height(16.dp))
        }

        Text(
            text = stringResource(R.string.kyc_desc_2),
            style = BodyTextScope.Regular,
        )

        Spacer(modifier = Modifier.height(24.dp))

        Column(
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text(
                text = stringResource(R.string.kyc_required_title),
                style = BodyTextScope.Regular,
            )

            Spacer(modifier = Modifier.height(24.dp))

            // The three requirement rows are fixed and appear in this order whatever kycType is.
            PaymentsFeaturesRow(
                icon = MeteorIcons.TechnologyContactAccessCheck,
                text = R.string.kyc_required_id,
            )

            Spacer(modifier = Modifier.height(16.dp))

            PaymentsFeaturesRow(
                icon = MeteorIcons.Calendar,
                text = R.string.kyc_required_address,
            )

            Spacer(modifier = Modifier.height(16.dp))

            PaymentsFeaturesRow(
                icon = MeteorIcons.PeopleMan,
                text = R.string.kyc_required_bank,
            )
        }

        // This is the same null check as kyc_desc_1, so the hint and that paragraph always appear
        // together.
        kycType?.let {
            Spacer(Modifier.height(24.dp))

            Text(
                text = stringResource(R.string.kyc_hint),
                style = FootnoteTextScope.regular,
            )
        }
    }
}

/**
 * Two cases reach the run branch. The let yields null when kycType is null, and getKycHeader
 * yields null for an unknown type. also returns its non-null receiver, so the elvis branch never
 * runs after a header has been drawn.
 */
@Composable
private fun Header(kycType: String?) {
    kycType?.let { getKycHeader(kycType = it) }?.also { header ->
        Image(
            painter = painterResource(header.illustration),
            contentDescription = "Success",
            modifier = Modifier
                .padding(bottom = 24.dp),
        )

        // The title is an AnnotatedString built from HTML, so its colouring comes from the markup,
        // not from style.
        Text(
            text = header.title,
            modifier = Modifier
                .padding(
                    bottom = 8.dp,
                ),
            textAlign = TextAlign.Center,
            style = TitleStyles.boldTitleSmall,
        )
    } ?: run {
        // No textAlign is set, but the parent column's CenterHorizontally alignment still centres
        // this line.
        Text(
            text = stringResource(R.string.kyc_title),
            style = TitleStyles.boldTitleSmall,
        )

        Spacer(modifier = Modifier.height(4.dp))

        PoweredByAdyen()
    }
}

/**
 * Draws the primary button, an optional text link and a trailing 12dp spacer, stacked in the
 * caller's Column.
 */
@Composable
private fun PaymentsKycButtons(
    isLoading: Boolean,
    isPayout: Boolean,
    onLaterClick: () -> Unit,
    onContinueClick: () -> Unit,
) {
    // The label depends only on isPayout. The progress depends only on isLoading.
    ButtonPrimary(
        text = stringResource(
            when {
                // For example, kycType "kyc_opt_in" or any other non-null value gives
                // kyc_button_payout, and null gives payments_button_continue.
                isPayout -> R.string.kyc_button_payout
                else -> R.string.payments_button_continue
            },
        ),
        modifier = Modifier
            .padding(
                start = 24.dp,
                end = 24.dp,
                top = 32.dp,
                bottom = 12.dp,
            )
            .fillMaxWidth(),
        isLoading = isLoading,
        onClick = onContinueClick,
    )

    // Without payout mode the only way out besides Continue is the top bar's back arrow.
    if (isPayout) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 24.dp,
                    end = 24.dp,
                    bottom = 12.dp,
                ),
            contentAlignment = Alignment.Center,
        ) {
            // clip comes before clickable, so the ripple stays inside clickableShape. fillMaxWidth
            // comes before padding, so the tap area spans the full width with an 8dp inset for the
            // text.
            Text(
                text = stringResource(R.string.kyc_button_later),
                modifier = Modifier
                    .clip(clickableShape)
                    .clickable { onLaterClick() }
                    .fillMaxWidth()
                    .padding(8.dp),
                textAlign = TextAlign.Center,
                style = BodyTextScope.Underline,
            )
        }
    }

    Spacer(
        modifier = Modifier.height(12.dp),
    )
}

// Title and illustration for a known KYC entry point, or null to show the default title.
@Composable
private fun getKycHeader(kycType: String) = when (kycType) {
    "kyc_payment_request" -> {
        // The string is formatted with a hex colour from ContextUtils.toHexColor, then parsed as
        // HTML. This only colours text if the resource holds a matching placeholder inside markup.
        // The function has to be @Composable because it calls stringResource.
        KycHeader(
            title = stringResource(
                R.string.kyc_title_request_sent,
                with(ContextUtils) { CopyColors.positiveCopyTextColor.toHexColor() },
            ).htmlToAnnotatedString(),
            illustration = R.drawable.pay_request_success
        )
    }
    "kyc_opt_in" -> {
        // Same steps as the request branch, with opt-in copy and a different illustration.
        KycHeader(
            title = stringResource(
                R.string.optin_success_title,
                with(ContextUtils) { CopyColors.positiveCopyTextColor.toHexColor() },
            ).htmlToAnnotatedString(),
            illustration = R.drawable.success_ftp
        )
    }
    else -> null
}

/**
 * This holds a resolved title and a drawable resource id, and it lives only for one Header call.
 */
private data class KycHeader(
    val title: AnnotatedString,
    @DrawableRes val illustration: Int,
)
