/*
 * Renders the enquiry form for the ad held by VipViewModel, and the confirmation shown once the
 * enquiry is sent. EnquireFormScreen reads the ad, asks EnquireFormViewModel to build the form
 * state once, and then collects that state. While the state has input fields it shows
 * EnquireFormBody with a send button pinned below it; when the list is empty it shows
 * MessageSentBody instead. Field edits go back to the view model through small private extension
 * functions, and an error shows as a snackbar, after which the view model state is cleared. After
 * sending, navigateAfterEnquirySent pops the back stack and leaves a true flag under navArg in the
 * destination's saved state.
 */
package com.ebay.app.domain.vip.ui.views.enquireform

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.ui.buttons2.ButtonPrimary
import app.ui.buttons2.ComponentSize
import app.ui.buttons2.IconButton
import app.ui.colors.CopyDefaultHolder
import app.ui.colors.DialogTokens
import app.ui.colors.DividerColors
import app.ui.colors.OpacityTokens
import app.ui.colors.ScrimTokens
import colors.getBackgroundColor
import colors.getDefaultCopyColor
import colors.getDefaultCopySecondaryColor
import colors.getInvertedCopyColor
import colors.getPositiveCopyTextColor
import colors.getSurfaceColor
import com.ebay.app.domain.vip.ui.viewmodels.AdditionalScreenData
import com.ebay.app.domain.vip.ui.viewmodels.EnquireFormViewModel
import com.ebay.app.domain.vip.ui.viewmodels.VipViewModel
import com.ebay.app.domain.vip.ui.views.refreshIfResumed
import com.velderex.meteor.molecule.checkboxes.Checkbox
import com.velderex.meteor.molecule.inputs.Input
import com.velderex.meteor.molecule.inputs.MessageField
import app.ui.fonts.BodyTextStyles
import app.ui.fonts.FootnoteTextStyles
import app.ui.fonts.SubheadlineTextStyles
import app.ui.fonts.TitleStyles
import fonts.getUnderline
import app.icons.MeteorIcons
import icons.arrowLeft
import icons.checkDouble
import icons.paperPlane
import kotlinx.coroutines.launch
import logging.Logger
import vip.navigation.VipPageNavigator
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import androidx.navigation.NavController

/**
 * Hosts the whole enquiry flow. Which body is shown depends only on whether uiState.inputFields is
 * empty, so the view model switches to the sent screen by emptying that list. enquiryType picks
 * both the back behaviour and the route used after sending.
 */
@Composable
@Suppress("LongMethod")
fun EnquireFormScreen(
    vipViewModel: VipViewModel,
    navController: NavController,
    trackingEventLabel: String,
    navArg: String,
    enquiryType: EnquiryType = EnquiryType.ENQUIRY,
    additionalData: AdditionalScreenData,
) {
    val context = LocalContext.current
    val enquireViewModel = koinViewModel<EnquireFormViewModel>()
    val vipNavigation: VipPageNavigator = koinInject()
    // With no current ad the screen logs an error and returns before composing anything, so every
    // later step can use adDetails as non-null.
    val adDetails =
        vipViewModel.currentAd.value ?: run {
            Logger.instance.error("Error getting adDetails on EnquireFormScreen")
            return
        }

    // Keyed on Unit, so renderScreen runs once each time this composable enters composition, not
    // on every recomposition. It is skipped while a send is in flight.
    LaunchedEffect(Unit) {
        if (!enquireViewModel.isSending) {
            enquireViewModel.renderScreen(
                adDetails = adDetails,
                trackingEventLabel = trackingEventLabel,
                enquiryType = enquiryType,
                hybridSearchResult = vipViewModel.hybridSearchResult.orEmpty(),
                additionalScreenData = additionalData,
            )
        }
    }

    // Every read of uiState.value below is a read of this State, so each new emission from
    // uiStateFlow recomposes the screen.
    val uiState = enquireViewModel.uiStateFlow.collectAsState()
    val scope = rememberCoroutineScope()
    val scaffoldState = rememberScaffoldState()

    // Keyed on isError, so the effect restarts only when the flag changes, and it acts only on the
    // change to true.
    LaunchedEffect(uiState.value.isError) {
        if (uiState.value.isError) {
            // showSnackbar suspends until the snackbar is dismissed. Launching it in the screen's
            // scope lets clearState run at once, and the snackbar keeps showing if this effect is
            // cancelled by its key changing.
            scope.launch {
                scaffoldState.snackbarHostState.showSnackbar(uiState.value.errorMessage)
            }
            enquireViewModel.clearState()
        }
    }

    // The cutout, navigation bar and keyboard paddings keep the form and its pinned button clear
    // of system bars and the soft keyboard.
    Scaffold(
        modifier = Modifier.displayCutoutPadding().navigationBarsPadding().imePadding(),
        scaffoldState = scaffoldState,
        snackbarHost = {
            SnackbarHost(hostState = it) { data ->
                Snackbar(
                    modifier = Modifier.padding(8.dp).fillMaxWidth(),
                    backgroundColor = DialogTokens.getSurfaceColor(),
                    content = {
                        Text(
                            text = uiState.value.errorMessage,
                            color = ScrimTokens.getInvertedCopyColor(),
                        )
                    },
                )
            }
        },
        backgroundColor = OpacityTokens.getBackgroundColor(),
        content = { _ ->
            Column(
                modifier = Modifier.padding(vertical = 24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                IconButton(
                    modifier = Modifier.padding(horizontal = 24.dp),
                    onClick = {
                        if (uiState.value.inputFields.isEmpty() && enquiryType == EnquiryType.LOAN) {
                            navController.popBackStack("Main", inclusive = false)
                        } else {
                            navController.refreshIfResumed()
                        }
                    },
                    contentDescription = "Back",
                    icon = MeteorIcons.arrowLeft,
                    size = ComponentSize.Small,
                )
                // The form branch is shown while there are fields to fill in. The else branch is
                // the confirmation.
                if (uiState.value.inputFields.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(24.dp))
                    val scrollState = rememberScrollState()
                    // weight(1f) gives the scrolling form all height left over after the back
                    // button, divider and send button, so those stay in view while the fields
                    // scroll.
                    Column(
                        modifier =
                            Modifier
                                .verticalScroll(scrollState)
                                .weight(weight = 1f)
                                .padding(horizontal = 24.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        EnquireFormBody(
                            uiState = uiState.value,
                            viewModel = enquireViewModel,
                            context = context,
                            vipNavigation = vipNavigation,
                        )
                    }
                    Divider(
                        modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp),
                        color = DividerColors.getDividerColor(),
                    )
                    // Sends with the same ad and hybrid search result that renderScreen was given.
                    // canSubmit() decides whether the button is enabled, and isLoading shows its
                    // busy state during the send.
                    ButtonPrimary(
                        onClick = {
                            enquireViewModel.sendMessage(
                                adDetails = adDetails,
                                hybridSearchResult = vipViewModel.hybridSearchResult.orEmpty(),
                            )
                        },
                        text = "Send enquiry",
                        modifier = Modifier.padding(horizontal = 24.dp).fillMaxWidth(),
                        leadingIcon = MeteorIcons.paperPlane,
                        isLoading = uiState.value.isLoading,
                        enabled = enquireViewModel.canSubmit(),
                    )
                } else {
                    // Shown once inputFields is empty. It gets navArg and enquiryType so its
                    // button can pop to the right destination.
                    MessageSentBody(
                        modifier = Modifier.fillMaxSize().padding(horizontal = 24.dp),
                        navController = navController,
                        navArg = navArg,
                        uiState = uiState.value,
                        enquiryType = enquiryType,
                    )
                }
            }
        },
    )
}

/**
 * Used by the checkbox itself, which passes the new checked value it reports.
 */
private fun EnquireFormViewModel.onCheckboxChecked(
    field: InputField,
    isEnabled: Boolean,
) {
    setInputEnabled(field.type, isEnabled)
}

/**
 * Forwards edits to every field except the message, unchanged and keyed by field type.
 */
private fun EnquireFormViewModel.onFieldValueChanged(
    field: InputField,
    newValue: String,
) {
    updateInputValue(field.type, newValue)
}

// Messages are capped at 2000 characters.
private fun EnquireFormViewModel.onMessageChanged(
    field: InputField,
    newValue: String,
) {
    // For example, a pasted 2,500-character text is stored as its first 2,000 characters. At
    // exactly 2,000 characters the take is skipped, which gives the same result.
    updateInputValue(field.type, if (newValue.length >= 2000) newValue.take(2000) else newValue)
}

/**
 * Used when the checkbox's row is tapped. It flips the isChecked value of the field captured at
 * composition, so a tap on a checked box stores false.
 */
private fun EnquireFormViewModel.onCheckboxToggled(field: InputField) {
    setInputEnabled(field.type, !field.isChecked)
}

/**
 * Opens the given URL through the navigator with the composable's context.
 */
private fun openTermsOfUse(
    vipNavigation: VipPageNavigator,
    context: Context,
    url: String,
) {
    vipNavigation.openUrl(context, url)
}

/**
 * Same call as openTermsOfUse, kept as a separate entry point for the privacy link.
 */
private fun openPrivacyPolicy(
    vipNavigation: VipPageNavigator,
    context: Context,
    url: String,
) {
    vipNavigation.openUrl(context, url)
}

/**
 * Lays out the header, an optional promotional section, one control per input field in list order,
 * and the disclaimer. This content sits inside the scrolling column of EnquireFormScreen.
 */
@Composable
fun EnquireFormBody(
    uiState: EnquireFormUiState,
    viewModel: EnquireFormViewModel,
    context: Context,
    vipNavigation: VipPageNavigator,
) {
    HeaderTitleText(uiState.headerTitle)

    // The promotional section and its 16 dp spacer are shown only when the state flag is set.
    if (uiState.isAutoRecordPromotionalSectionVisible) {
        Spacer(modifier = Modifier.height(16.dp))

        AutoRecordPromotionalSection(
            modifier = Modifier.fillMaxWidth(),
        )
    }

    Spacer(modifier = Modifier.height(24.dp))

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Both checkbox types get a checkbox row and MESSAGE gets the multi-line field. Every
        // other type falls into the single-line Input branch.
        uiState.inputFields.forEach { field ->
            when (field.type) {
                InputType.CHECKBOX_EMAIL_COPY, InputType.CHECKBOX_TRADE_IN -> {
                    Row(
                        modifier =
                            Modifier.fillMaxWidth().clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                            ) {
                                // A tap anywhere on the row, including on the label, toggles the
                                // field.
                                viewModel.onCheckboxToggled(field)
                            },
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Checkbox(
                            checked = field.isChecked,
                            onCheckedChange = {
                                viewModel.onCheckboxChecked(field, it)
                            },
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(
                            text = field.label,
                            style = BodyTextStyles.getBodyRegular(),
                        )
                    }
                }

                InputType.MESSAGE -> {
                    // The message field always shows the MESSAGE type's own error text when
                    // field.isError is set.
                    val error = if (field.isError) InputType.MESSAGE.errorMessage else null
                    MessageField(
                        value = field.value,
                        onValueChange = {
                            viewModel.onMessageChanged(field, it)
                        },
                        label = field.label,
                        placeholder = field.placeholder,
                        errorText = error,
                        isError = error != null,
                    )
                }

                else -> {
                    // A null error hides the error text, so field.isError alone decides whether
                    // the type's message is shown.
                    val error = if (field.isError) field.type.errorMessage else null
                    val keyboardType =
                        when (field.type) {
                            InputType.EMAIL -> KeyboardType.Email
                            InputType.CONTACT_NUMBER -> KeyboardType.Phone
                            else -> KeyboardType.Text
                        }

                    // Only email, phone and name get a placeholder. Any other single-line type
                    // gets an empty one.
                    val placeholder =
                        when (field.type) {
                            InputType.EMAIL -> "Email"
                            InputType.CONTACT_NUMBER -> "Phone"
                            InputType.NAME -> "Name"
                            else -> ""
                        }

                    // required and isEnabled come straight from the field state, so a disabled
                    // field is rendered but cannot be edited.
                    Input(
                        value = field.value,
                        onValueChange = {
                            viewModel.onFieldValueChanged(field, it)
                        },
                        label = field.label,
                        placeholder = placeholder,
                        error = error,
                        keyboardKey = keyboardType,
                        required = field.isRequired,
                        isEnabled = !field.isDisabled,
                    )
                }
            }
        }
    }

    Spacer(modifier = Modifier.height(16.dp))

    // Each link in the disclaimer opens its policy page in the navigator's URL handler.
    DisclaimerText(
        onTermsOfUseClick = {
            openTermsOfUse(
                vipNavigation,
                context,
                "https://help.marketplace.example/articles/KB_Article/Terms-of-Use-AU?vgroup1=PKB&c=PKB%3APolicies&vcategory2=General_Policies&s=",
            )
        },
        onPrivacyPolicyClick = {
            openPrivacyPolicy(
                vipNavigation,
                context,
                "https://help.marketplace.example/articles/KB_Article/Privacy-Policy-AU?vgroup1=PKB&c=PKB%3APolicies&vcategory2=General_Policies&s=",
            )
        },
    )
    Spacer(modifier = Modifier.height(16.dp))
}

/**
 * Builds a footnote with two underlined links and routes a tap to a callback only when the tap
 * lands inside a link's text.
 */
@Composable
fun DisclaimerText(
    onTermsOfUseClick: () -> Unit,
    onPrivacyPolicyClick: () -> Unit,
) {
    // All text takes the secondary footnote colour. The two link spans add underline styling on
    // top of it.
    val annotatedText =
        buildAnnotatedString {
            withStyle(
                style =
                    FootnoteTextStyles.getRegular().toSpanStyle().copy(
                        color = CopyDefaultHolder.getDefaultCopySecondaryColor(),
                    ),
            ) {
                append("Disclaimer: By clicking on 'Send enquiry’, you agree to our ")
                // The annotation spans only the text appended before the matching pop(), so "Terms
                // of Use" is the only tappable part for this tag.
                pushStringAnnotation(
                    tag = "termsConditions",
                    annotation = "termsConditions",
                )
                withStyle(
                    style =
                        FootnoteTextStyles
                            .getUnderline()
                            .toSpanStyle(),
                ) {
                    append("Terms of Use")
                }
                // Closes the terms annotation. Without it, the " and " text and the privacy link
                // would also carry the termsConditions tag.
                pop()
                append(" and ")
                pushStringAnnotation(tag = "privacyPolicy", annotation = "privacyPolicy")
                withStyle(
                    style =
                        FootnoteTextStyles
                            .getUnderline()
                            .toSpanStyle(),
                ) {
                    append("Privacy Policy.")
                }
                pop()
                append(" Your contact details will be forwarded to the seller so they can contact you directly.")
            }
        }
    // ClickableText gives the character offset of the tap. Text outside both annotated ranges
    // gives empty lists, so nothing happens there.
    ClickableText(
        text = annotatedText,
        onClick = { offset ->
            annotatedText.getStringAnnotations("termsConditions", offset, offset).firstOrNull()?.let {
                onTermsOfUseClick()
            }
            annotatedText.getStringAnnotations("privacyPolicy", offset, offset).firstOrNull()?.let {
                onPrivacyPolicyClick()
            }
        },
    )
}

/**
 * Centres a check icon, a fixed title, the view model's success message and a button labelled from
 * the state. The button runs navigateAfterEnquirySent.
 */
@Composable
fun MessageSentBody(
    modifier: Modifier,
    navController: NavController,
    navArg: String,
    uiState: EnquireFormUiState,
    enquiryType: EnquiryType,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            imageVector = MeteorIcons.checkDouble,
            contentDescription = "Double check image",
            modifier = Modifier.size(42.dp),
            tint = ScrimTokens.getPositiveCopyTextColor(),
        )
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            text = "Enquiry sent!",
            color = ScrimTokens.getDefaultCopyColor(),
            style = TitleStyles.getBoldTitleSmall(),
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = uiState.successMessage,
            color = ScrimTokens.getDefaultCopyColor(),
            style = SubheadlineTextStyles.getSubheadlineRegular(),
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(32.dp))
        // Navigation after sending is the only action here, and its target depends on enquiryType.
        ButtonPrimary(
            onClick = {
                navigateAfterEnquirySent(enquiryType, navController, navArg)
            },
            text = uiState.viewMoreButtonLabel,
        )
    }
}

// Words starting with '#' are highlighted, without the '#'.
@Composable
fun HeaderTitleText(text: String) {
    // Splits on single spaces and adds a space after every word, so the result ends with a space.
    // For example, "Meet #John today" becomes "Meet " and "today " in the default colour with
    // "John " in the positive colour. A lone "#" gives just " ".
    val annotatedString =
        buildAnnotatedString {
            // Consecutive spaces give empty words. Each empty word is appended as a single space,
            // so the spacing stays as it was.
            text.split(" ").forEach { word ->
                if (word.startsWith("#")) {
                    withStyle(SpanStyle(color = ScrimTokens.getPositiveCopyTextColor())) {
                        append(word.substring(1) + " ")
                    }
                } else {
                    withStyle(SpanStyle(color = ScrimTokens.getDefaultCopyColor())) {
                        append("$word ")
                    }
                }
            }
        }
    Text(
        text = annotatedString,
        style = TitleStyles.getBoldTitleSmall(),
    )
}

/**
 * Marks the destination's saved state with true under navArg and then pops to that destination.
 * Each entry's handle is set before popping, while that entry is still on the back stack.
 */
private fun navigateAfterEnquirySent(
    enquiryType: EnquiryType,
    navController: NavController,
    navArg: String,
) {
    when (enquiryType) {
        EnquiryType.ENQUIRY, EnquiryType.AUTO_RECORD -> {
            // For ENQUIRY and AUTO_RECORD the flag goes to the entry just below this one, and one
            // entry is popped. If there is no previous entry, the flag is skipped by the safe
            // calls but the pop still runs.
            navController.previousBackStackEntry?.savedStateHandle?.set(navArg, true)
            navController.popBackStack()
        }
        EnquiryType.LOAN -> {
            // For LOAN the flag goes to the "Main" entry, and everything above it is popped.
            // getBackStackEntry throws IllegalArgumentException if "Main" is not on the back
            // stack, so that route must be present here.
            navController.getBackStackEntry("Main").savedStateHandle.set(navArg, true)
            navController.popBackStack(
                route = "Main",
                inclusive = false,
            )
        }
    }
}
