/*
 * Renders a delete-ad screen where the user picks a reason from a radio group, chooses whether to
 * notify buyers, and confirms. The selected reason, the notify flag and an error message live in
 * three rememberSaveable states created in DeleteAdContent. Plain helper functions mutate these
 * states in response to UI events. Confirming without a reason sets an inline error under the
 * radio group instead of calling back, and picking any reason clears that error.
 * onMajorButtonClick only ever receives a non-null reason, together with the current notify flag.
 */
package com.ebay.app.velbemex.ui.delete

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ebay.app.velbemex.R
import com.ebay.app.velbemex.viewmodels.delete.DeleteAdInfo
import com.ebay.app.velbemex.viewmodels.delete.DeleteAdReason
import app.radio.RadioGroupByLabels
import app.topbutton.TopCloseButton
import app.ui.fonts.TitleStyles
import app.ui.fonts.Regular
import ui.bottombutton.BottomButton
import app.ui.colors.CopyColors
import app.ui.colors.SurfaceColors
import app.ui.fonts.BodyTextScope
import app.ui.fonts.LabelTextScope
import app.ui.fonts.SubheadlineTextScope
import fonts.regular
import com.velderex.meteor.molecule.checkboxes.Checkbox

@Composable
fun DeleteAdWithReasonsScreen(
    deleteAdInfo: DeleteAdInfo,
    onMajorButtonClick: (DeleteAdReason, Boolean) -> Unit,
    onBackClick: () -> Unit
) {
    Column(
        modifier =
            Modifier
                .safeDrawingPadding()
                .background(SurfaceColors.surfaceColor),
    ) {
        // The close button calls onBackClick directly and ignores the selection and notify state.
        TopCloseButton(onBackClick, modifier = Modifier.testTag("delete_close_button"))
        DeleteAdContent(Modifier, deleteAdInfo, onMajorButtonClick)
    }
}

@Composable
private fun DeleteAdContent(
    modifier: Modifier = Modifier,
    deleteAdInfo: DeleteAdInfo,
    onMajorButtonClick: (DeleteAdReason, Boolean) -> Unit,
) {
    // Reason starts null, so confirm fails until a choice is made. Notify starts true, so the
    // checkbox begins ticked.
    val reasonState = rememberSaveable { createReasonState() }
    val notifyState = rememberSaveable { createNotifyState() }
    val errorState: MutableState<String?> = rememberSaveable { createErrorState() }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives the scrollable content the height left over, which keeps BottomButton
        // fixed below it however long the reason list is.
        Column(
            modifier =
                modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 24.dp),
        ) {
            Text(
                text = deleteAdInfo.contentTitle,
                modifier = Modifier.Companion.fillMaxWidth(),
                style = TitleStyles.boldTitleSmall,
            )

            Spacer(Modifier.height(16.dp))

            Text(
                text = deleteAdInfo.description,
                modifier = Modifier.Companion.fillMaxWidth(),
                style = BodyTextScope.Regular,
            )

            Spacer(Modifier.height(24.dp))
            RadioGroupByLabels(
                options = deleteAdInfo.reasons.map { it.content },
                selectedIndex = deleteAdInfo.reasons.indexOf(reasonState.value),
                onSelected = { onReasonSelected(reasonState, deleteAdInfo, errorState, it) },
                supportingText = errorState.value
            )
            Spacer(Modifier.padding(15.dp))
            NotifyBuyers(notifyState.value) { onNotifyChanged(notifyState, it) }
        }
        // The button is always enabled. Validation happens in onConfirmClick instead, which is how
        // the error message gets a chance to appear.
        BottomButton(
            buttonText = deleteAdInfo.buttonText,
            enabled = true,
            modifier = Modifier.testTag("delete_confirm_button"),
        ) { onConfirmClick(reasonState, onMajorButtonClick, notifyState, errorState) }
    }
}

private fun onReasonSelected(
    reasonState: MutableState<DeleteAdReason?>,
    deleteAdInfo: DeleteAdInfo,
    errorState: MutableState<String?>,
    i: Int
) {
    // getOrNull turns an out-of-range index into a null selection instead of throwing. Any
    // selection, valid or not, clears the error.
    reasonState.value = deleteAdInfo.reasons.getOrNull(i)
    errorState.value = null
}

private fun onNotifyChanged(
    notifyState: MutableState<Boolean>,
    it: Boolean,
) {
    notifyState.value = it
}

private fun onConfirmClick(
    reasonState: MutableState<DeleteAdReason?>,
    onMajorButtonClick: (DeleteAdReason, Boolean) -> Unit,
    notifyState: MutableState<Boolean>,
    error: MutableState<String?>
) {
    val reason = reasonState.value
    // For example, with the second reason chosen and the box unticked, this calls
    // onMajorButtonClick(thatReason, false). With nothing chosen, no callback runs.
    if (reason != null) {
        onMajorButtonClick(reason, notifyState.value)
    } else {
        // This text is shown through the radio group's supportingText until the next reason
        // selection sets it back to null.
        error.value = "Please select an option before continuing."
    }
}

private fun createErrorState() = mutableStateOf<String?>(null)

private fun createReasonState() = mutableStateOf<DeleteAdReason?>(null)

private fun createNotifyState() = mutableStateOf(true)

@Composable
private fun NotifyBuyers(
    notify: Boolean,
    onNotifyChanged: (Boolean) -> Unit,
) {
    Row(
        modifier =
            Modifier.testTag("delete_notify_buyers_row").clickable {
                onNotifyChanged(!notify)
            },
        verticalAlignment = Alignment.Companion.CenterVertically,
    ) {
        Checkbox(checked = notify, onCheckedChange = onNotifyChanged)
        Spacer(modifier = Modifier.Companion.padding(8.dp))
        Text(
            text = stringResource(R.string.notify_on_delete),
            modifier = Modifier.Companion.fillMaxWidth(),
            color = CopyColors.copySecondaryColor,
            style = SubheadlineTextScope.Regular,
        )
    }
}
