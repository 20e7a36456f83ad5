/*
 * Renders a tappable date field and, on tap, opens a Material date picker whose result is written
 * back into the shared DateViewData. DatePickerField draws the label, the formatted date and a
 * calendar icon. Its click goes through onFieldClick, which checks the read-only state before
 * showDatePicker builds the dialog. The picker's button listeners change selectedDate directly,
 * and a confirmed choice also fires RetryEvent on the EventFlow.
 */
package com.ebay.app.syi.adform.ui.dynamicviews

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.material.Icon
import androidx.fragment.app.FragmentActivity
import app.syi.fielditem.getLabelColor
import com.ebay.app.syi.R
import adform.ui.common.createPadding
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.MajorText
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.SupportText
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.adform.ui.events.RetryEvent
import adform.viewdata.DateViewData
import adform.viewdata.fromEpochMillis
import app.theme.ThemeAccessors
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.CompositeDateValidator
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.offsetAt
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.seconds

@Composable
fun DatePickerField(
    dateViewData: DateViewData,
    eventFlow: EventFlow
) {
    val paddingData = createPadding(dateViewData.viewData.isFramed)
    // This is null when the hosting activity is not a FragmentActivity; the picker then has no
    // fragment manager and is not shown.
    val activity = LocalActivity.current as? FragmentActivity
    val focusManager = LocalFocusManager.current
    val labelColor = getLabelColor()
    Box(modifier = Modifier
        .then(
            if (dateViewData.isReadOnly) {
                // Read-only fields get a filled background and no calendar icon, and onFieldClick
                // ignores taps on them.
                Modifier.background(ThemeAccessors.iconColors.background)
            } else {
                Modifier
            }
        )
        .padding(
            paddingData.toPaddingValues()
        )
        .fillMaxWidth()
        .clickable(
            onClick = { onFieldClick(dateViewData, focusManager, activity, eventFlow) }
        )
        .testTag("dateClickableItemTag"),
        contentAlignment = Alignment.TopStart) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .testTag("datePickerRow"),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        )
        {
            // The label is shown only while no formatted date exists; once a date is set, the
            // major text alone represents the field.
            if (dateViewData.formattedDate == null) {
                SupportText(
                    dateViewData.viewData.label,
                    isMajorTextEmpty = dateViewData.selectedDate == null,
                    color = labelColor
                )
            }
            MajorText(dateViewData.formattedDate, Modifier
                .padding(
                    top = 4.dp
                )
                .testTag("majorText"))
            if (dateViewData.isReadOnly.not()) {
                Icon(
                    painter = painterResource(R.drawable.ic_calendar),
                    contentDescription = "",
                )
            }
        }
    }
}

private fun onFieldClick(
    dateViewData: DateViewData,
    focusManager: FocusManager,
    activity: FragmentActivity?,
    eventFlow: EventFlow
) {
    // Read-only fields do nothing on tap. Focus is cleared first so an open text field gives up
    // focus before the dialog appears.
    if (!dateViewData.isReadOnly) {
        focusManager.clearFocus()
        showDatePicker(dateViewData, activity, eventFlow)
    }
}

private fun showDatePicker(dateViewData: DateViewData, activity: FragmentActivity?, eventFlow: EventFlow) {
    val builder = MaterialDatePicker.Builder.datePicker()
        .setTheme(R.style.DatePickerDialogStyle)
        .setTitleText("Select Date")
    // The Clear button is offered only for editable fields, and its listener below is registered
    // under the same condition.
    if (dateViewData.isEditable) {
        builder.setNegativeButtonText("Clear")
    }
    val now = Clock.System.now()
    // MaterialDatePicker works in UTC milliseconds, so the current instant is shifted by the local
    // offset to make its UTC date match the local calendar date. For example, at 00:30 local time
    // in UTC+2 the plain instant is 22:30 UTC on the previous day, while the shifted value lands
    // on the local day.
    val offset = TimeZone.currentSystemDefault().offsetAt(now)
    // Current instant shifted by the local UTC offset
    val today = now.plus(offset.totalSeconds.seconds)
    val maxDaysFromToday = dateViewData.maxDaysFromToday
    val validators = listOf(
        dateViewData.minDaysFromToday.takeIf { it != null }?.let {
            DateValidatorPointForward.from(
                today.plus((it - 1).days).toEpochMilliseconds()
            )
        },
        maxDaysFromToday.takeIf { it != null }?.let {
            // This sets the upper bound: a maxDaysFromToday of 30 puts the cutoff at today plus 30
            // days.
            DateValidatorPointBackward.before(
                today.plus(it.days).toEpochMilliseconds()
            )
        })
    val constraints = CalendarConstraints.Builder()
        .setValidator(CompositeDateValidator.allOf(validators))
    builder.setCalendarConstraints(constraints.build())
    val selectedDate = dateViewData.selectedDate


    // This preselects the stored date, so reopening the picker shows the current choice.
    if (selectedDate != null) {
        builder.setSelection(selectedDate.toEpochMilliseconds())
    }
    val picker = builder.build()

    // selection is the picked day in UTC milliseconds. It is stored back into the view data, and
    // RetryEvent lets listeners of the flow react to the new value.
    picker.addOnPositiveButtonClickListener { selection ->
        dateViewData.selectedDate = Instant.fromEpochMillis(selection)
        eventFlow.fireEvent(RetryEvent)
    }
    if (dateViewData.isEditable) {
        picker.addOnNegativeButtonClickListener {
            dateViewData.selectedDate = null
        }
    }
    activity?.supportFragmentManager?.let { fragmentManager ->
        picker.show(fragmentManager, picker.toString())
    }

}
