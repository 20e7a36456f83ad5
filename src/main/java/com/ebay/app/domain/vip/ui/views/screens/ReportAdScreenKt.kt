/*
 * Renders the flow for reporting a listing. ReportAdScreen takes the current ad from VipViewModel,
 * asks ReportAdViewModel to load report details, and switches on its screenState between the
 * reason form (ReportAdBody) and the confirmation (ReportedAdBody). Form input goes back to the
 * view model through selectReason and the change callbacks, and the submit button calls
 * submitReport. The view model's isReported and reportedMessage drive a snackbar, after which
 * dismissReportedDialog is called. ReportedAdBodyText adds a tagged "Help Center." span that opens
 * a help page through an ACTION_VIEW intent, and analytics events are sent on cancel, on submit
 * and on each outcome.
 */
package com.ebay.app.domain.vip.ui.views.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.ui.buttons2.ButtonPrimary
import app.ui.buttons2.IconButton
import app.ui.buttons2.ComponentSize
import app.ui.colors.DefaultCopyColor
import app.ui.colors.DividerColors
import app.ui.colors.InvertedCopyColor
import app.ui.colors.ScrimTokens
import app.ui.colors.SurfaceColors
import com.ebay.app.domain.vip.ui.viewmodels.ReportAdViewModel
import com.ebay.app.domain.vip.ui.viewmodels.VipViewModel
import com.ebay.app.domain.vip.ui.views.ReportAdResult
import com.ebay.app.domain.vip.ui.views.ReportedAdData
import com.velderex.meteor.molecule.inputs.Input
import com.velderex.meteor.molecule.inputs.MessageField
import app.ui.disclosures.DisclosurePrimary
import app.icons.MeteorIcons
import icons.arrowLeft
import kotlinx.coroutines.launch
import logging.Logger
import org.koin.androidx.compose.koinViewModel
import app.radio.RadioButton
import app.radio.RadioGroup
import app.ui.fonts.BodyTextStyles
import app.ui.fonts.TitleStyles

/**
 * Emits its elements straight into the caller's layout with no wrapper, so in ReportAdScreen they
 * stack inside the scrolling Column and the spacers set the vertical gaps between them.
 */
@Composable
fun ReportAdBody(
    viewModel: ReportAdViewModel
) {
    // Each reason carries its own isSelected flag, so the selection shown comes from the view
    // model's list, not from local state.
    val reasons = viewModel.reasons.value

    Column {
        Text(
            text = "Report ad",
            style = TitleStyles.boldSmall,
        )

        Text(
            text = "What's wrong with the ad?",
            style = BodyTextStyles.bold,
        )
    }

    Spacer(modifier = Modifier.height(24.dp))


    RadioGroup(
        supportingText = viewModel.reasonError.value
    ) {
        // The index given to selectReason is the position in this list, so the view model has to
        // resolve it against the same list order.
        reasons.forEachIndexed { index, reason ->
            RadioButton(
                label = reason.nameForDisplay,
                onSelected = { viewModel.selectReason(index) },
                selected = reason.isSelected
            )

            // The comment field is only shown for a selected reason that asks for one.
            if (reason.isSelected && reason.requiresComment) {
                // The value, helper and error come from single view-model fields, not from one
                // field per reason, so every reason that shows this field shows the same text.
                MessageField(
                    value = viewModel.commentText.value,
                    onValueChange = { viewModel.onCommentChanged(it) },
                    label = "Additional comments",
                    supportingText = viewModel.commentHelper.value,
                    errorText = viewModel.commentError.value
                )
            }
        }
    }

    Spacer(modifier = Modifier.height(24.dp))

    Text(
        text = "Want to hear back from us?",
        style = BodyTextStyles.regular,
    )

    Spacer(modifier = Modifier.height(8.dp))

    val email = viewModel.emailText.value
    // The helper is set only when there is no email error, so the two never show at once: an error
    // such as "Invalid email" hides the helper line.
    Input(
        value = email,
        onValueChange = {
            viewModel.onEmailChanged(it)
        },
        label = "Email address",
        helper = if (viewModel.emailError.value == null) {
            "We'll only use your email address to follow up on your report"
        } else {
            null
        },
        error = viewModel.emailError.value,
        keyboardKey = KeyboardType.Email
    )

    Spacer(modifier = Modifier.height(20.dp))
}

@Composable
fun ReportAdScreen(
    vipViewModel: VipViewModel,
    onClose: () -> Unit
) {
    val context = LocalContext.current

    // koinViewModel keeps the instance in the current ViewModelStoreOwner, so it outlives
    // recomposition and configuration changes; that is why loading is guarded below.
    val reportAdViewModel: ReportAdViewModel = koinViewModel()

    val currentAd = vipViewModel.currentAd.value

    // With no ad the screen returns before the Scaffold, so nothing is drawn and only the log
    // entry is left.
    if (currentAd == null) {
        Logger.instance.error("Error getting adDetails on ReportAdScreen")
        return
    }

    // Keyed on Unit, so this runs once each time the screen enters composition. The isScreenReady
    // check skips a reload when the kept view model already has data.
    LaunchedEffect(Unit) {
        if (!reportAdViewModel.isScreenReady()) {
            reportAdViewModel.loadAdDetails(currentAd)
        }
    }

    val screenState by reportAdViewModel.screenState.collectAsState()

    val coroutineScope = rememberCoroutineScope()
    val scaffoldState = rememberScaffoldState()

    val isReported = reportAdViewModel.isReported.value

    // Restarts whenever isReported changes but acts only when it is true. The snackbar runs in a
    // separate coroutine because showSnackbar suspends until the snackbar is dismissed, which
    // would otherwise hold up the tracking call and dismissReportedDialog.
    LaunchedEffect(isReported) {
        if (reportAdViewModel.isReported.value) {
            val message = reportAdViewModel.reportedMessage.value
            coroutineScope.launch {
                scaffoldState.snackbarHostState.showSnackbar(message)
            }

            // In case of a failed report we want to report an analytics event here.
            reportAdViewModel.trackEventWithReason("ReportAdFail", message)
            reportAdViewModel.dismissReportedDialog()
        }
    }

    Scaffold(
        modifier = Modifier
            .statusBarsPadding()
            .navigationBarsPadding()
            .imePadding(),
        scaffoldState = scaffoldState,
        snackbarHost = { hostState ->
            SnackbarHost(hostState) {
                Snackbar(
                    modifier = Modifier
                        .padding(8.dp)
                        .fillMaxWidth(),
                    backgroundColor = ScrimTokens.DefaultCopyColor
                ) {
                    // Reads reportedMessage from the view model at draw time rather than the
                    // message passed to showSnackbar.
                    Text(
                        text = reportAdViewModel.reportedMessage.value,
                        color = ScrimTokens.InvertedCopyColor
                    )
                }
            }
        },
        backgroundColor = SurfaceColors.page
    ) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .padding(vertical = 20.dp)
        ) {
            // header
            IconButton(
                modifier = Modifier.padding(horizontal = 24.dp),
                onClick = {
                    reportAdViewModel.trackEvent("ReportAdCancel")
                    onClose()
                },
                contentDescription = "Back",
                icon = MeteorIcons.arrowLeft,
                size = ComponentSize.Small
            )

            Spacer(modifier = Modifier.height(24.dp))

            // weight(1f) gives the scrolling area all remaining height, so the divider and button
            // below stay pinned at the bottom.
            Column(
                modifier = Modifier
                    .padding(horizontal = 24.dp)
                    .verticalScroll(rememberScrollState())
                    .weight(1f)
            ) {
                // Any other ReportAdResult leaves this area empty.
                when (screenState) {
                    is ReportAdResult.Success -> {
                        ReportAdBody(viewModel = reportAdViewModel)
                    }
                    is ReportAdResult.AdReported -> {
                        // The explicit cast is needed because screenState is a delegated property,
                        // which Kotlin cannot smart cast.
                        val adReported = screenState as ReportAdResult.AdReported
                        // Track post report submission.
                        LaunchedEffect(adReported) {
                            // When true, the success event is sent with the disclosure description
                            // as its reason; when false, the duplicate event is sent without a
                            // reason.
                            when (adReported.data.isReportedMessageAfterSuccess) {
                                true -> reportAdViewModel.trackEventWithReason(
                                    "ReportAdSuccess",
                                    adReported.data.disclosureDescription
                                )
                                false -> reportAdViewModel.trackEvent("ReportAdDuplicate")
                            }
                        }

                        ReportedAdBody(
                            data = adReported.data,
                            context = context
                        )
                    }
                    else -> Unit
                }
            }

            // The submit button exists only in the Success state, so it disappears once the
            // confirmation is shown.
            if (screenState is ReportAdResult.Success) {
                val isSubmitting = reportAdViewModel.isSubmitting.value

                Divider(modifier = Modifier.padding(bottom = 16.dp), color = DividerColors.getDividerColor())

                // isLoading follows isSubmitting, so the button shows progress while the view
                // model is sending the report.
                ButtonPrimary(
                    onClick = {
                        reportAdViewModel.trackEvent("ReportAdAttempt")
                        reportAdViewModel.submitReport()
                    },
                    modifier = Modifier.padding(horizontal = 24.dp),
                    text = "Send to Marketplace",
                    enabled = true,
                    isLoading = isSubmitting
                )
            }
        }
    }
}

/**
 * The context is passed in so the link handler can call startActivity.
 */
@Composable
fun ReportedAdBody(
    data: ReportedAdData,
    context: Context,
) {
    Text(
        text = data.body1,
        style = TitleStyles.boldSmall,
    )

    Spacer(modifier = Modifier.height(24.dp))

    DisclosurePrimary(
        title = data.disclosureTitle,
        description = data.disclosureDescription,
    )

    Spacer(modifier = Modifier.height(24.dp))

    Text(
        text = data.body2,
        style = BodyTextStyles.bold,
    )

    Spacer(modifier = Modifier.height(16.dp))

    // data.title becomes the lead text, with the tappable "Help Center." span appended after it.
    ReportedAdBodyText(
        body = data.title,
        onLinkClick = {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://help.marketplace.example/"))
            context.startActivity(intent)
        }
    )
}

@Composable
fun ReportedAdBodyText(
    body: String,
    onLinkClick: () -> Unit
) {
    val annotatedString = buildAnnotatedString {
        withStyle(style = BodyTextStyles.bold.toSpanStyle()) {
            append(body)

            // The annotation is pushed before the link text is appended and popped after it, so
            // its range covers exactly "Help Center.". For example, with a body of 10 characters
            // it spans offsets 10 to 21. Both parts stay inside the bold style.
            pushStringAnnotation(tag = "helpCenter", annotation = "helpCenter")

            withStyle(style = BodyTextStyles.underline.toSpanStyle()) {
                append("Help Center.")
            }

            pop()
        }
    }

    ClickableText(
        text = annotatedString,
        modifier = Modifier.testTag("helpLink"),
        onClick = { offset ->
            onLinkClickHandler(annotatedString, onLinkClick, offset)
        }
    )
}

/**
 * Looks up annotations tagged "helpCenter" at the tapped character offset. A tap on the body text
 * finds none, so firstOrNull returns null and nothing opens.
 */
private fun onLinkClickHandler(annotatedString: AnnotatedString, onLinkClick: () -> Unit, offset: Int) {
    annotatedString.getStringAnnotations(
        tag = "helpCenter",
        start = offset,
        end = offset
    ).firstOrNull()?.let { onLinkClick() }
}
