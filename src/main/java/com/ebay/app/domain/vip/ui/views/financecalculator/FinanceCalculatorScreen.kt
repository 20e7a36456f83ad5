/*
 * Builds the finance repayment calculator screen with Jetpack Compose. Field values, the weekly
 * payment and validation messages come from a Koin-provided FinanceCalculatorViewModel, while the
 * listing and navigation live in the shared VipViewModel. FinanceCalculatorScreen reads the
 * current ad, starts the calculator once, and lays out a back button, a scrolling body (inputs,
 * partnership card, disclaimer) and a fixed bottom dock. Each field edit or focus change is sent
 * back to the calculator view model, and the new state flows back in through collected StateFlows.
 * The dock's enquiry button only requests navigation, and ProcessNavigation performs it on a later
 * composition when VipViewModel's navigation state carries the request.
 */
package com.ebay.app.domain.vip.ui.views.financecalculator

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.ui.buttons2.ButtonPrimary
import app.ui.buttons2.ComponentSize
import app.ui.buttons2.IconButton
import app.ui.colors.CopyColors
import app.ui.colors.DividerColors
import app.ui.colors.Default
import app.ui.colors.SurfaceColors
import app.ui.colors.SurfaceTheme
import app.ui.colors.getDefaultColor
import com.ebay.app.domain.vip.ui.viewmodels.VipViewModel
import com.ebay.app.domain.vip.ui.views.NavigationType
import com.ebay.app.domain.vip.ui.views.enquireform.EnquiryType
import com.ebay.app.domain.vip.ui.views.refreshIfResumed
import com.ebay.app.domain.vip.ui.views.screens.FinancePartnershipSection
import com.ebay.app.domain.vip.ui.views.utilities.AdMapping
import com.velderex.meteor.molecule.inputs.Input
import app.ui.fonts.DisplayTextScope
import app.ui.fonts.FootnoteTextScope
import app.ui.fonts.LabelTextScope
import app.ui.fonts.OverlineTextScope
import app.ui.fonts.SubheadlineTextScope
import fonts.getBold
import fonts.getBoldTitleCompact
import fonts.getBoldTitleSmall
import fonts.getRegular
import fonts.getRegularFootnote
import fonts.getRegularTitleSmall
import fonts.getRegularTitleTiny
import app.icons.MeteorIcons
import app.icons.ArrowLeft
import logging.Logger
import vip.navigation.VipPageNavigator
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import androidx.navigation.NavController

/**
 * Performs the navigation held in VipViewModel.navigation directly in the composition body. Each
 * handled branch calls resetNavigation afterwards, because the when runs again on every
 * recomposition. If the state kept LOGIN or ENQUIRE_ABOUT_LOAN, the launch or screen switch would
 * repeat. Any other navigation type is ignored here.
 */
@Composable
fun ProcessNavigation(context: Context, viewModel: VipViewModel, vipNavigation: VipPageNavigator, onShowScreen: (String, String) -> Unit) {
    val uiState = viewModel.navigation.collectAsState()
    when (uiState.value.navigationType) {
        NavigationType.LOGIN -> {
            vipNavigation.launchSearchAlertSetup(context, uiState.value.requestCode)
            viewModel.resetNavigation()
        }

        // The enquiry type is set before the screen switch so the enquiry form opens already in
        // loan mode. "FinanceCalc" is passed as the second argument to onShowScreen.
        NavigationType.ENQUIRE_ABOUT_LOAN -> {
            viewModel.setEnquiryType(EnquiryType.LOAN)
            onShowScreen("EnquireFormScreen", "FinanceCalc")
            viewModel.resetNavigation()
        }

        else -> {}
    }
}

/**
 * Entry composable for the calculator. It renders nothing and only logs when VipViewModel has no
 * current ad.
 */
@Composable
fun FinanceCalculatorScreen(
    vipViewModel: VipViewModel,
    navController: NavController,
    onShowScreen: (String, String) -> Unit,
) {
    // The ad is read once per composition from currentAd.value. It is the same ad used to
    // initialise the calculator, to map the partnership card and to track the partnership click.
    val ad = vipViewModel.currentAd.value ?: run {
        Logger.instance.error("Error getting adDetails on FinanceCalculatorScreen")
        return
    }
    val context = LocalContext.current
    val viewModel = koinViewModel<FinanceCalculatorViewModel>()
    val partnership = with(AdMapping) { ad.buildFinanceCalculatorPartnership() }
    val vipPageNavigator = koinInject<VipPageNavigator>()

    // The key is an object remembered for as long as this screen stays in composition, so
    // initialize runs once on entry and not on recomposition. Leaving and re-entering the screen
    // creates a new key and initialises again with the ad current at that time.
    LaunchedEffect(remember { Object() }) {
        viewModel.initialize(ad)
    }

    val state = rememberScaffoldState()
    // The weekly payment string shown in BottomCtaDock. It changes whenever the calculator view
    // model updates payment after an input change.
    val totalSum = viewModel.payment.collectAsState()

    // handle navigation separately
    ProcessNavigation(
        context = context,
        viewModel = vipViewModel,
        vipNavigation = vipPageNavigator,
        onShowScreen = onShowScreen,
    )

    // Status bar, system bar and IME insets are all applied, so the bottom dock stays above the
    // on-screen keyboard while a field is edited.
    Scaffold(
        modifier =
            Modifier
                .statusBarsPadding()
                .systemBarsPadding()
                .imePadding(),
        scaffoldState = state,
        backgroundColor = SurfaceColors.primarySurface,
        content = { padding ->
            val enquiryEnabled = ad.adPosterData.isFinanceAvailable ?: false
            val showPreConditions = with(AdMapping) { ad.isSpotlight() }
            Column(
                modifier =
                    Modifier
                        .padding(padding)
                        .padding(vertical = 24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Back calls refreshIfResumed on the NavController instead of popping the
                // calculator directly.
                IconButton(
                    modifier = Modifier.padding(horizontal = 24.dp),
                    onClick = {
                        navController.refreshIfResumed()
                    },
                    contentDescription = "Back",
                    icon = MeteorIcons.ArrowLeft,
                    size = ComponentSize.Small,
                )
                val scrollState = rememberScrollState()
                // weight(1f) gives the scrolling body all the height left after the back button,
                // divider and dock. Only the fields and disclaimer scroll, and the payment dock
                // stays pinned at the bottom.
                Column(
                    modifier =
                        Modifier
                            .verticalScroll(scrollState)
                            .weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    FinanceCalculatorInputFields(
                        modifier =
                            Modifier
                                .fillMaxSize()
                                .padding(24.dp),
                        viewModel = viewModel,
                        vipViewModel = vipViewModel,
                        partnership = partnership,
                        onFinancePartnershipCardClicked = { url ->
                            vipViewModel.trackEvent(
                                ad = ad,
                                actionText = "PartnershipClickout",
                                eventLabel = "LoanOptionsAI+FinanceCalc",
                                panelName = "Partnerships",
                            )
                            vipPageNavigator.openUrl(context, url)
                        },
                    )
                    FinanceCalculatorDisclaimer(
                        modifier = Modifier.fillMaxWidth(),
                        canEnquire = enquiryEnabled,
                        showIntroduction = showPreConditions,
                    )
                }
                Divider(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(bottom = 16.dp),
                    color = DividerColors.getDefaultColor(),
                )
                // Tapping the dock button does not open the form itself. It asks VipViewModel for
                // ENQUIRE_ABOUT_LOAN navigation, which ProcessNavigation then turns into the
                // EnquireFormScreen switch.
                BottomCtaDock(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 24.dp),
                    totalSum = totalSum.value,
                    enabled = enquiryEnabled,
                    onClick = {
                        vipViewModel.navigateTo(NavigationType.ENQUIRE_ABOUT_LOAN, "FinanceCalc")
                    },
                )
            }
        },
    )
}

/**
 * Shows the weekly payment, plus the enquiry button when enabled is true. With enabled false, only
 * the payment line is shown.
 */
@Composable
fun BottomCtaDock(
    modifier: Modifier,
    totalSum: String,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // The payment is styled as one span with a nested smaller span for the suffix. For example, a
    // totalSum of "$85" renders as "$85 per week", where "per week" uses the tiny title style. The
    // trailing space keeps the amount and the suffix apart.
    val formattedSpacePrice =
        buildAnnotatedString {
            withStyle(LabelTextScope.getRegularTitleSmall().toSpanStyle()) {
                append("$totalSum ")
                withStyle(DisplayTextScope.getRegularTitleTiny().toSpanStyle()) {
                    append("per week")
                }
            }
        }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = formattedSpacePrice,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Start,
            style = LabelTextScope.getBoldTitleSmall(),
        )

        if (enabled) {
            ButtonPrimary(
                onClick = onClick,
                modifier = Modifier.fillMaxWidth(),
                text = "Enquire about a loan",
            )
        }
    }
}

/**
 * Renders the optional finance introduction, a divider, and a legal disclaimer that is always
 * shown.
 */
@Composable
fun FinanceCalculatorDisclaimer(
    modifier: Modifier,
    canEnquire: Boolean,
    showIntroduction: Boolean,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The heading and intro appear only for spotlight ads. canEnquire then picks between the
        // dealer-enquiry wording and the third-party-quote wording.
        if (showIntroduction) {
            val intro = if (canEnquire) {
                "Enquire about a loan to discover what rate the dealer can offer. The interest rate and loan term above are purely illustrative. They do not constitute an offer for finance. Acme Listings does not provide any credit services."
            } else {
                "Get a quote now through our third party finance partner. The interest rate and loan term above are purely illustrative. They do not constitute an offer for finance. Acme Listings does not provide any credit services."
            }

            // The caller's modifier is reused on each Text here. The fillMaxWidth supplied by
            // FinanceCalculatorScreen therefore applies to every text, along with 24dp horizontal
            // padding.
            Text(
                text = "Interested in finance?",
                modifier = modifier.padding(horizontal = 24.dp),
                style = SubheadlineTextScope.getBold(),
            )
            Text(
                text = intro,
                modifier = modifier.padding(horizontal = 24.dp),
                style = SubheadlineTextScope.getRegular(),
            )
        }

        // This divider is drawn even when the introduction is hidden, so the disclaimer is always
        // visually separated from the fields above.
        Divider(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = 16.dp),
            color = DividerColors.getDefaultColor(),
        )

        val disclaimer = "Disclaimer: The repayment calculator is merely a model for illustrative purposes only and does not represent an agreement by any lender to provide credit. The default interest rate included is an indicative rate and does not represent an offer by any lender to provide finance at this repayment rate. The default loan term is an average loan term of 5 years. The default interest rate and default loan term can be changed in order to allow you to model alternative repayment outcomes. The calculator does not factor in fees and charges that a lender may levy. Acme Listings does not make any representation or warranty, whether express or implied, as to the calculator or calculations and accepts no liability in relation to the same. Acme Listings does not hold an Australian Credit Licence and does not provide financial or credit services of any kind. You should obtain independent financial advice before obtaining finance. For dealer listings only, Acme Listings may let the dealer know that you have used this repayment calculator as an indication that you are interested in obtaining finance."
        Text(
            text = disclaimer,
            modifier = modifier.padding(horizontal = 24.dp),
            style =
                FootnoteTextScope.getRegularFootnote()
                    .copy(color = CopyColors.getDefaultCopySecondaryColor()),
        )
    }
}

/**
 * Lays out the calculator inputs from five collected view model states. Each editable field
 * reports both value and focus changes with its InputFieldType, so the view model knows which
 * field changed.
 */
@Composable
fun FinanceCalculatorInputFields(
    modifier: Modifier,
    viewModel: FinanceCalculatorViewModel,
    vipViewModel: VipViewModel,
    partnership: AdMapping.FinancePartnershipData?,
    onFinancePartnershipCardClicked: (String) -> Unit,
) {
    val carCostUiState = viewModel.carCost.collectAsState()
    val depositUiState = viewModel.deposit.collectAsState()
    val needToBorrowUiState = viewModel.needToBorrow.collectAsState()
    val interestRateUiState = viewModel.interestRate.collectAsState()
    val loanTermUiState = viewModel.loanTerm.collectAsState()

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = "Repayments calculator",
            style = OverlineTextScope.getBoldTitleCompact(),
        )

        // The partnership card exists only when AdMapping produced partnership data for the ad. A
        // tap hands its url to the caller, which tracks the click and opens the url.
        if (partnership != null) {
            FinancePartnershipSection(
                modifier = Modifier
                    .clickable { onFinancePartnershipCardClicked.invoke(partnership.url) }
                    .height(IntrinsicSize.Min)
                    .clip(RoundedCornerShape(8.dp))
                    .background(SurfaceTheme.Default),
                data = partnership,
            )
        }

        // Car cost and deposit use the same price field, differing only in the InputFieldType they
        // report and the state they display.
        PriceInputTextField(
            modifier = Modifier,
            onValueChanged = { viewModel.onInputChanged(InputFieldType.CAR_COST, it) },
            onFocusChanged = { viewModel.onFocusChanged(InputFieldType.CAR_COST, it) },
            value = carCostUiState.value.inputValue,
            errorMessage = carCostUiState.value.errorMessage,
            label = carCostUiState.value.label,
        )

        PriceInputTextField(
            modifier = Modifier,
            onValueChanged = { viewModel.onInputChanged(InputFieldType.DEPOSIT, it) },
            onFocusChanged = { viewModel.onFocusChanged(InputFieldType.DEPOSIT, it) },
            value = depositUiState.value.inputValue,
            errorMessage = depositUiState.value.errorMessage,
            label = depositUiState.value.label,
        )

        // The amount to borrow is display-only: editing is disabled and changes are dropped. Its
        // value comes entirely from the needToBorrow state that the view model derives.
        Input(
            value = needToBorrowUiState.value.inputValue,
            onValueChange = {},
            label = needToBorrowUiState.value.label,
            isEnabled = false,
        )

        InterestRateTextField(
            modifier = Modifier,
            onValueChanged = { viewModel.onInputChanged(InputFieldType.INTEREST_RATE, it) },
            onFocusChanged = { viewModel.onFocusChanged(InputFieldType.INTEREST_RATE, it) },
            value = interestRateUiState.value.inputValue,
            errorMessage = interestRateUiState.value.errorMessage,
            label = interestRateUiState.value.label,
        )

        // Loan terms from 1 to 7 years. Each option carries a display label and a bare numeric
        // value, such as "5 years" with "5", and that value is what onValueSelected receives.
        val options = listOf(
            YearSelectionDropdownItem("1 year", "1"),
            YearSelectionDropdownItem("2 years", "2"),
            YearSelectionDropdownItem("3 years", "3"),
            YearSelectionDropdownItem("4 years", "4"),
            YearSelectionDropdownItem("5 years", "5"),
            YearSelectionDropdownItem("6 years", "6"),
            YearSelectionDropdownItem("7 years", "7"),
        )

        val dropdownComponent = YearSelectionDropdownComponent(
            label = loanTermUiState.value.label,
            yearSelectionList = options,
        )

        // The shown value is the view model's formatYears output for the stored loan term, not the
        // raw input value.
        YearSelectionDropdown(
            modifier = Modifier,
            data = dropdownComponent,
            value = viewModel.formatYears(loanTermUiState.value.inputValue),
            onValueSelected = {
                vipViewModel.setLoanTerm(viewModel.formatYears(it))
                viewModel.onInputChanged(InputFieldType.LOAN_TERM, it)
            },
        )
    }
}
