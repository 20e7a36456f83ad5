/*
 * Shows a modal dialog for reporting an ad. It loads the possible reasons through the view model,
 * lists them as a single-choice radio list and, depending on the chosen reason, shows a title
 * field and a comment field before sending the flag. Two streams drive the UI: the view model's
 * reasons StateFlow fills the list, and its result LiveData drives the spinner, the toasts and the
 * closing of the dialog. Selection and typed text live in remembered local state. trackReportEvent
 * records cancel, attempt and failure events for analytics.
 */
package com.ebay.app.domain.vip.ui.views.compose

import analytics.ReportAdTracker

import android.widget.Toast

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.ebay.app.domain.vip.R
import com.ebay.app.domain.vip.ui.viewmodels.detailviews.customviews.VipFlagAdViewModel
import com.velderex.ads.AdDetails

import org.koin.androidx.compose.koinViewModel

import states.VipDetailFooterViewState

import theme.AppColors
import theme.ButtonStyles
import theme.HeadingStyles

/**
 * The caller's hideDialog runs when CANCEL is pressed. After a submit, it also runs once the
 * result arrives as Success or ReportAdReasonFailure.
 */
@Composable
fun ReportAdDialog(
    adDetails: AdDetails,
    viewModel: VipFlagAdViewModel = koinViewModel(),
    hideDialog: () -> Unit
) {
    val context = LocalContext.current
    val scrollState = rememberScrollState()
    // Holds one flag per reason, in the same order as flagAdReasons; after any selection, at most
    // one entry is true.
    val selectedItems = remember { mutableStateListOf<Boolean>() }
    var isLoading by remember { mutableStateOf(false) }
    // Set only by a submit; it decides whether a later result closes the dialog or only shows a
    // toast.
    var isSubmitted by remember { mutableStateOf(false) }
    // isTitleVisible and isChecked show the title and comment fields; selectReason recomputes both
    // on every pick.
    var isTitleVisible by remember { mutableStateOf(false) }
    var isChecked by remember { mutableStateOf(false) }
    var reasonText by remember { mutableStateOf("") }
    var titleText by remember { mutableStateOf("") }
    // Both text fields attach this same requester.
    val focusRequester = remember { FocusRequester() }

    // Before the LiveData emits its first value this state holds null, so the effect below falls
    // through to its empty branch.
    val flaggedAdsState: State<VipDetailFooterViewState?> = viewModel.result.observeAsState()
    val reasonsObserver = viewModel.reasons.collectAsState()
    // The reasons can be null; the list area then shows a spinner.
    val flagAdReasons = reasonsObserver.value.reasons
    // Each row reads selectedItems[index], so this list must hold at least as many entries as
    // flagAdReasons. An entry is appended only for reasons that do not have one yet.
    flagAdReasons?.forEachIndexed { index, _ ->
        if (index >= selectedItems.size) selectedItems.add(false)
    }
    // Keyed on the context, so the reasons are requested once on entry and again only if the
    // context changes.
    LaunchedEffect(key1 = context) {
        viewModel.requestReason(adDetails.id)
    }

    // Runs again whenever the result value changes, so each distinct state is handled once.
    LaunchedEffect(key1 = flaggedAdsState.value) {
        when (flaggedAdsState.value) {
            VipDetailFooterViewState.Loading -> {
                isLoading = true
            }
            is VipDetailFooterViewState.ReportAdReasonFailure -> {
                isLoading = false
                Toast.makeText(context, context.getString(R.string.network_not_available), Toast.LENGTH_SHORT).show()
                // The failure's reasonId is sent as the event's error attribute.
                trackReportEvent(adDetails, "ReportAdFail", (flaggedAdsState.value as VipDetailFooterViewState.ReportAdReasonFailure).reasonId)
                // A failure that arrives before any submit only shows the toast, and the dialog
                // stays open.
                if (isSubmitted) hideDialog()
            }
            is VipDetailFooterViewState.Success -> {
                Toast.makeText(context, context.getString(R.string.ad_flagged_successfully), Toast.LENGTH_SHORT).show()
                if (isSubmitted) hideDialog()
            }
            is VipDetailFooterViewState.Idle -> {
                isLoading = false
            }
            else -> {}
        }
    }


    // All entries are cleared before the toggle, so the picked row always ends up true and tapping
    // a selected row keeps it selected. Example: with reasons [A requiresTitle, B, C
    // requiresComment], picking index 2 gives [false, false, true], hides the title field and
    // shows the comment field. If no reason has the flag, indexOfFirst returns -1, which never
    // matches an index.
    fun selectReason(index: Int) {
        // Deselect all items first
        selectedItems.replaceAll { false }

        selectedItems[index] = !selectedItems[index]
        // Only the first reason with requiresTitle reveals the title field; later reasons with the
        // flag do not.
        val isIndexZeroChecked = (flagAdReasons?.indexOfFirst {
            it.requiresTitle == true
        } == index) && selectedItems[index]
        isTitleVisible = isIndexZeroChecked
        // Likewise, only the first reason with requiresComment reveals the comment field.
        val isLastItemChecked = (flagAdReasons?.indexOfFirst {
            it.requiresComment == true
        } == index) && selectedItems[index]
        isChecked = isLastItemChecked
    }


    fun onReasonTextChanged(it: String) {
        reasonText = it
    }

    fun onTitleTextChanged(it: String) {
        titleText = it
    }
    fun onCancelClicked(currentAd: AdDetails, hideDialog: () -> Unit) {
        trackReportEvent(currentAd, "ReportAdCancel")
        hideDialog()
    }

    // Flags the ad with the selected reason; the dialog closes once the result arrives. If nothing
    // is selected, it does nothing.
    fun onSubmitClicked(currentAd: AdDetails, hideDialog: () -> Unit) {
        if (selectedItems.contains(true)) {
            // The single true entry gives the chosen reason's position in flagAdReasons.
            val flagAdReason = flagAdReasons?.get(selectedItems.indexOf(true))
            val reason = flagAdReason?.id
            // Without a typed comment the reason's label is sent instead
            if (reasonText.isEmpty()) {
                // A write to snapshot state is readable at once, so the flagAd call below already
                // sees the label. The label also appears in the comment field if that field is
                // open.
                onReasonTextChanged(flagAdReason?.label ?: "")
            }

            trackReportEvent(currentAd, "ReportAdAttempt")
            // A reason without an id is sent with an empty id string.
            viewModel.flagAd(currentAd.id, reasonText, reason
                ?: "", titleText)
            // The dialog stays open until the request's result arrives.
            isSubmitted = true
        }
    }
    Dialog(
        // The dialog is closed only through its own buttons
        onDismissRequest = {},
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        ),
        content = {
            Card(
                shape =  RoundedCornerShape(4.dp),
                modifier = Modifier
                    .padding(15.dp)
                    .wrapContentSize()
                    .animateContentSize()
            ) {
                Column(
                    modifier = Modifier
                        .padding(20.dp)
                ) {
                    Text(
                        text = "Report Ad",
                        style = HeadingStyles.title
                    )
                    Column(
                        modifier = Modifier
                            .verticalScroll(scrollState)
                            .padding(top = 24.dp)
                    ) {
                        // During loading, or while no reasons exist, a spinner takes the place of
                        // the list.
                        if (!isLoading && flagAdReasons != null) {
                            flagAdReasons.forEachIndexed { index, option ->
                                Row(
                                    modifier = Modifier
                                        .padding(bottom = 15.dp)
                                        .clickable { selectReason(index) }
                                ) {
                                    RadioButton(
                                        selected = selectedItems[index],
                                        onClick = { selectReason(index) },
                                        modifier = Modifier.size(20.dp),
                                        colors = RadioButtonDefaults.colors(
                                            selectedColor = AppColors.primary.main,
                                            unselectedColor = AppColors.neutral.tertiary
                                        )
                                    )
                                    // A reason without a label shows only its radio button.
                                    option.label?.let {
                                        Text(it, modifier = Modifier.padding(start = 8.dp))
                                    }
                                }
                            }
                        } else {
                            Box(
                                modifier = Modifier
                                    .padding(bottom = 20.dp)
                                    .fillMaxSize(),
                                contentAlignment = Alignment.Center
                            ) {
                                CircularProgressIndicator(
                                    modifier = Modifier.size(30.dp),
                                    color = AppColors.primary.main,
                                    strokeWidth = 2.dp
                                )
                            }
                        }
                    }
                    // The comment field is in the composition only while isChecked holds; leaving
                    // it does not clear reasonText.
                    if (isChecked) {
                        TextField(
                            value = reasonText,
                            onValueChange = { onReasonTextChanged(it) },
                            modifier = Modifier
                                .padding(bottom = 12.dp)
                                .focusRequester(focusRequester)
                                .fillMaxWidth()
                                .height(60.dp)
                                .border(1.dp, AppColors.primary.main, RoundedCornerShape(8.dp)),
                            placeholder = {
                                Text(
                                    stringResource(id = R.string.ReportOtherPlaceHolder),
                                    modifier = Modifier.padding(start = 4.dp, top = 4.dp)
                                )
                            },
                            colors = TextFieldDefaults.textFieldColors(
                                textColor = AppColors.neutral.tertiary,
                                disabledTextColor = Color.Transparent,
                                backgroundColor = Color.Transparent,
                                cursorColor = AppColors.primary.secondary,
                                focusedIndicatorColor = Color.Transparent,
                                unfocusedIndicatorColor = Color.Transparent,
                                disabledIndicatorColor = Color.Transparent
                            )
                        )
                        // The effect with a Unit key starts each time the field enters the
                        // composition, so it gains focus every time it reappears.
                        LaunchedEffect(Unit) {
                            focusRequester.requestFocus()
                        }
                    }
                    // The title field follows isTitleVisible; titleText keeps its value when the
                    // field is hidden.
                    if (isTitleVisible) {
                        TextField(
                            value = titleText,
                            onValueChange = { onTitleTextChanged(it) },
                            modifier = Modifier
                                .padding(bottom = 12.dp)
                                .focusRequester(focusRequester)
                                .fillMaxWidth()
                                .height(60.dp)
                                .border(1.dp, AppColors.primary.main, RoundedCornerShape(8.dp)),
                            placeholder = {
                                Text(
                                    stringResource(id = R.string.EnterTheTitle),
                                    modifier = Modifier.padding(start = 8.dp)
                                )
                            },
                            colors = TextFieldDefaults.textFieldColors(
                                textColor = AppColors.neutral.tertiary,
                                disabledTextColor = Color.Transparent,
                                backgroundColor = Color.Transparent,
                                cursorColor = AppColors.primary.secondary,
                                focusedIndicatorColor = Color.Transparent,
                                unfocusedIndicatorColor = Color.Transparent,
                                disabledIndicatorColor = Color.Transparent
                            )
                        )
                        LaunchedEffect(Unit) {
                            focusRequester.requestFocus()
                        }
                    }
                    Divider(color = AppColors.outline.accent)
                    Row(
                        modifier = Modifier
                            .padding(top = 20.dp, end = 12.dp)
                    ) {
                        Spacer(modifier = Modifier.weight(1f))
                        Text(
                            text = "CANCEL",
                            modifier = Modifier
                                .padding(end = 20.dp)
                                .clickable { onCancelClicked(adDetails, hideDialog) },
                            style = ButtonStyles.label
                        )
                        // OK is greyed while nothing is selected. It stays clickable, but
                        // onSubmitClicked then does nothing.
                        Text(
                            text = "OK",
                            modifier = Modifier.clickable { onSubmitClicked(adDetails, hideDialog) },
                            color = if (selectedItems.contains(true)) AppColors.primary.accent else AppColors.neutral.secondary,
                            style = ButtonStyles.label
                        )
                    }
                }
            }
        }
    )
}

/**
 * The JvmOverloads annotation also makes a two-argument form available to Java callers.
 */
@JvmOverloads
fun trackReportEvent(currentAd: AdDetails?, event: String, errorMessage: String? = null) {
    // A new tracker is built per event. The error attribute is added only when errorMessage is not
    // null, and the event is sent under the given name.
    ReportAdTracker()
        .withAd(currentAd)
        .prepare().apply {
            errorMessage?.let { putAttribute("flagged_ad_type", it) }
        }
        .sendEvent(event)
}
