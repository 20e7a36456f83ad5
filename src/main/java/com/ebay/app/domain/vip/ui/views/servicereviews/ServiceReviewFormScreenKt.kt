/*
 * Builds the screen where a user rates a service and writes a review for the ad currently shown by
 * the VIP view model. ServiceSubmitUserReviewScreen gets a ServiceReviewFormViewModel from Koin,
 * hands it the ad once, and redraws from its uiState flow. SubmitUserReviewBody draws four star
 * bars and two text fields, and each edit goes back to the form view model tagged with a
 * RatingType or InputType. Backend errors reach the user through the scaffold's snackbar. Once
 * uiState.showSubmitReviewSuccessScreen is set, the form is replaced by SubmitReviewSuccessScreen,
 * whose button runs the same onBack callback as the top back arrow.
 */
package com.ebay.app.domain.vip.ui.views.servicereviews

import app.ad.details.AdDetails2
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.buttons2.ButtonPrimary
import app.ui.buttons2.ComponentSize
import app.ui.buttons2.IconButton
import com.ebay.app.domain.vip.ui.viewmodels.VipViewModel
import com.velderex.meteor.molecule.inputs.MessageField
import app.icons.MeteorIcons
import icons.arrowLeft
import illustrations.IllustrationDefaults
import illustrations.getNoRatings
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import app.ads.share.ratingBar
import app.ads.share.Spacing
import app.ui.colors.BackgroundColors
import app.ui.colors.CopyColors
import app.ui.colors.DefaultCopyColor
import app.ui.colors.DividerColors
import app.ui.colors.InvertedCopyColor
import app.ui.colors.ScrimTokens
import app.ui.colors.defaultBackground
import app.ui.fonts.BodyTextStyles
import app.ui.fonts.TitleStyles

/**
 * Hosts the review form: the VIP view model is read only for its current ad, while all form state
 * and submission go through the Koin-provided form view model.
 */
@Composable
fun ServiceSubmitUserReviewScreen(
    vipVieModel: VipViewModel,
    onBack: () -> Unit,
) {
    val viewModel: ServiceReviewFormViewModel = koinViewModel()
    // Collecting the state flow here makes every later read of uiState recompose the screen when
    // the form view model emits a new state.
    val uiState by viewModel.uiState.collectAsState()
    val scope = rememberCoroutineScope()
    // The scaffold state owns the snackbar host, so the error effect and the Scaffold below must
    // use this same instance.
    val scaffoldState: ScaffoldState = rememberScaffoldState()

    // Shows a backend error in the snackbar, then clears it in the view model
    LaunchedEffect(uiState.backendError.isVisible) {
        if (uiState.backendError.isVisible) {
            // showSnackbar suspends until the snackbar is dismissed, so it runs in its own
            // coroutine and clearFormErrors is called right away instead of waiting for that.
            scope.launch {
                scaffoldState.snackbarHostState.showSnackbar(uiState.backendError.message)
            }
            // The effect is keyed only on isVisible, so it runs again only when that flag changes
            // value; two errors in a row with no change in between would not show a second
            // snackbar.
            viewModel.clearFormErrors()
        }
    }
    // Hands the current ad to the form once, unless it already has one
    LaunchedEffect(Unit) {
        // The form keeps the ad it already has, so running this effect again does not replace it.
        if (!viewModel.hasAdDetails()) {
            // The cast requires the VIP view model's current ad to be an AdDetails2 at this point.
            viewModel.setAdDetails(vipVieModel.currentAd.value as AdDetails2)
        }
    }

    // The status bar, navigation bar and IME paddings keep the content and the bottom button clear
    // of the system bars and the on-screen keyboard.
    Scaffold(
        // window insets paddings
        modifier =
            Modifier
                .statusBarsPadding()
                .navigationBarsPadding()
                .imePadding(),
        scaffoldState = scaffoldState,
        snackbarHost = { snackbarHostState ->
            SnackbarHost(
                hostState = snackbarHostState,
            ) { data ->
                Snackbar(
                    modifier =
                        Modifier
                            .padding(8.dp)
                            .fillMaxWidth(),
                    content = {
                        Text(
                            text = uiState.backendError.message,
                            color = ScrimTokens.InvertedCopyColor,
                        )
                    },
                    backgroundColor = ScrimTokens.DefaultCopyColor,
                )
            }
        },
        backgroundColor = BackgroundColors.defaultBackground(),
        content = { innerPadding ->
            Column(
                modifier =
                    Modifier
                        .padding(innerPadding)
                        .padding(vertical = 24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The back arrow sits above both the form and the success view, so the user can
                // always leave through onBack.
                IconButton(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    onClick = onBack,
                    contentDescription = "Go back",
                    icon = MeteorIcons.arrowLeft,
                    size = ComponentSize.Small,
                )
                // The form and the success view never show together; this single flag from uiState
                // picks which one is drawn.
                if (!uiState.showSubmitReviewSuccessScreen) {
                    // weight(1f) gives the scrolling form all the height the divider and button
                    // leave free, so those two stay pinned at the bottom while only the fields
                    // scroll.
                    Column(
                        modifier =
                            Modifier
                                .verticalScroll(rememberScrollState())
                                .weight(1f)
                                .padding(horizontal = 16.dp, vertical = 24.dp),
                        verticalArrangement = Arrangement.spacedBy(24.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The body's top-level elements are placed in this column, so the 24dp
                        // spacedBy gap falls between each of them.
                        SubmitUserReviewBody(uiState, viewModel)
                    }
                    Divider(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .padding(bottom = 16.dp),
                        color = DividerColors.getDividerColor(),
                    )
                    // The view model decides both when posting is allowed and when it is in
                    // progress; this button only forwards the click.
                    ButtonPrimary(
                        modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth(),
                        onClick = {
                            viewModel.onSubmitReviewClicked()
                        },
                        text = "Post review",
                        enabled = uiState.isSubmitButtonEnabled,
                        isLoading = uiState.isLoading,
                    )
                } else {
                    // The 0.75 fraction limits the success content to three quarters of the height
                    // left under the back arrow, and it is centred inside that area.
                    SubmitReviewSuccessScreen(
                        modifier =
                            Modifier
                                .padding(horizontal = 16.dp)
                                .fillMaxHeight(0.75f),
                        onBack,
                    )
                }
            }
        },
    )
}

/**
 * Shows the confirmation after a successful post; the caller supplies the size and padding through
 * modifier.
 */
@Composable
fun SubmitReviewSuccessScreen(
    modifier: Modifier,
    onBack: () -> Unit,
) {
    // CenterHorizontally together with Arrangement.Center keeps the illustration, texts and button
    // grouped in the middle of the area the caller sized.
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        Image(
            imageVector = IllustrationDefaults.getNoRatings(),
            contentDescription = "no ratings",
        )
        // The same 24dp spacer separates each pair of neighbouring items.
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            text = "Thank you for your review!",
            style = TitleStyles.boldSmall,
            color = ScrimTokens.DefaultCopyColor,
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            text = "Your review will be active in a couple of minutes.",
            style = BodyTextStyles.regular,
            color = ScrimTokens.DefaultCopyColor,
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(24.dp))
        // This button calls the same onBack callback as the screen's back arrow.
        ButtonPrimary(
            onClick = onBack,
            modifier = Modifier.fillMaxWidth(),
            text = "Go back to listing",
        )
    }
}

/**
 * Emits the form fields straight into the caller's column, so their spacing comes from that
 * column; it reads only uiState and sends every change to the view model.
 */
@Composable
fun SubmitUserReviewBody(
    uiState: ServiceSubmitUserReviewsUiState,
    viewModel: ServiceReviewFormViewModel,
) {
    // Overall rating
    Text(
        text = "How would you rate this service?",
        style = TitleStyles.boldSmall,
    )
    // Groups the overall label and its stars with a tighter 8dp gap than the 24dp gap between
    // sections.
    Column(
        modifier =
            Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(text = "Overall rating*", style = TitleStyles.overline)
        // The bar shows the rating held in uiState and reports each new rating tagged OVERALL; it
        // does not store the value itself.
        ratingBar(
            rating = uiState.overallRatingState.rating,
            starColor = CopyColors.getRatingCopyColor(),
            size = 24.dp,
            spacing = Spacing.Edit,
            onRatingChanged = { rating ->
                viewModel.onRatingChanged(ServiceReviewFormViewModel.RatingType.OVERALL, rating)
            },
        )
    }
    // Holds the three detail ratings, spaced 16dp apart.
    Column(
        modifier =
            Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // With SpaceBetween and a label fixed at 130dp, each star bar is pushed to the right edge,
        // so the three bars line up in one column.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A longer label is cut to one line ending in an ellipsis instead of changing the
            // width and moving the stars.
            Text(
                modifier = Modifier.width(130.dp),
                text = "Quality*",
                style = BodyTextStyles.regular,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // Reports changes tagged QUALITY, so the view model updates only the quality rating.
            ratingBar(
                rating = uiState.qualityRatingState.rating,
                starColor = CopyColors.getRatingCopyColor(),
                size = 24.dp,
                spacing = Spacing.Edit,
                onRatingChanged = { rating ->
                    viewModel.onRatingChanged(ServiceReviewFormViewModel.RatingType.QUALITY, rating)
                },
            )
        }
        Row(
            modifier =
                Modifier
                    .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Same fixed width and one-line limit as the Quality label, so all three rows stay
            // aligned.
            Text(
                modifier = Modifier.width(130.dp),
                text = "Reliability*",
                style = BodyTextStyles.regular,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // Reports changes tagged RELIABILITY.
            ratingBar(
                rating = uiState.reliabilityRatingState.rating,
                starColor = CopyColors.getRatingCopyColor(),
                size = 24.dp,
                spacing = Spacing.Edit,
                onRatingChanged = { rating ->
                    viewModel.onRatingChanged(ServiceReviewFormViewModel.RatingType.RELIABILITY, rating)
                },
            )
        }
        Row(
            modifier =
                Modifier
                    .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                modifier = Modifier.width(130.dp),
                text = "Friendliness*",
                style = BodyTextStyles.regular,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // Reports changes tagged FRIENDLINESS.
            ratingBar(
                rating = uiState.friendlinessRatingState.rating,
                starColor = CopyColors.getRatingCopyColor(),
                size = 24.dp,
                spacing = Spacing.Edit,
                onRatingChanged = { rating ->
                    viewModel.onRatingChanged(ServiceReviewFormViewModel.RatingType.FRIENDLINESS, rating)
                },
            )
        }
    }

    Divider(
        modifier = Modifier.fillMaxWidth(),
        color = DividerColors.getDividerColor(),
    )
    // takeUnless turns a blank error message into null, so a message of "" shows no error while
    // any other text is shown as the field's error.
    MessageField(
        value = uiState.serviceSummaryState.text,
        label = "Summary of the service",
        placeholder = "A short sentence which describes the standard of service received",
        supportingText = "Min. 10 characters | Max. 50 characters",
        errorText =
            uiState.serviceSummaryState.errorMessage
                .run { this.takeUnless { it.isBlank() } },
        onValueChange = { text ->
            viewModel.onInputChanged(ServiceReviewFormViewModel.InputType.SERVICE_SUMMARY, text)
        },
    )
    // Works the same way as the summary field: the text comes from serviceReviewState and each
    // edit is sent tagged SERVICE_REVIEW; the character limits appear here only as supporting
    // text.
    MessageField(
        value = uiState.serviceReviewState.text,
        label = "Your review",
        placeholder = "Share your thoughts on the service to help others make a decision.\u201d",
        supportingText = "Min. 10 characters | Max. 500 characters",
        errorText =
            uiState.serviceReviewState.errorMessage
                .run { this.takeUnless { it.isBlank() } },
        onValueChange = { text ->
            viewModel.onInputChanged(ServiceReviewFormViewModel.InputType.SERVICE_REVIEW, text)
        },
    )
}
