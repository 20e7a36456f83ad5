/*
 * Renders a tappable form field that shows a label above the current date-range text. A tap opens
 * a Material date-range picker, limited by the view data's optional minimum and maximum dates and
 * preselected with any stored range. When the user confirms, the chosen millisecond values become
 * Instants and are written back into the same DateRangeViewData through its setters. The picker is
 * shown only when the current context is a FragmentActivity, because it needs that activity's
 * fragment manager.
 */
package com.ebay.app.syi.adform.ui.dynamicviews

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import com.ebay.app.syi.R
import adform.ui.common.createPadding
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.MajorText
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.SupportText
import adform.ui.common.toPaddingModifier
import adform.viewdata.DateRangeViewData
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.CompositeDateValidator
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import androidx.core.util.Pair
import kotlinx.datetime.Instant

@Composable
fun DateRangePickerField(dateRangeViewData: DateRangeViewData) {
    val padding = createPadding(dateRangeViewData.viewData.isFramed)
    // The safe cast gives null for any other context type, and then a tap builds the picker but
    // never shows it.
    val context = LocalContext.current as? FragmentActivity
    Box(
        modifier = padding.toPaddingModifier()
            .fillMaxWidth()
            .clickable {
                showDatePicker(dateRangeViewData, context)
            }
    ) {
        Column {
            SupportText(
                dateRangeViewData.viewData.label,
                isMajorTextEmpty = dateRangeViewData.dateRangeText == null
            )
            MajorText(text = dateRangeViewData.dateRangeText, modifier = Modifier.padding(top = 4.dp))
        }
    }
}

private fun showDatePicker(dateRangeViewData: DateRangeViewData, activity: FragmentActivity?) {
    val calendarConstraintsBuilder = CalendarConstraints.Builder()
    // Each bound that is present both limits the calendar's range and adds a validator. A missing
    // bound adds neither, so listOfNotNull drops it from the composite.
    val minValidator = dateRangeViewData.startDateMin?.let { start ->
        val startTs = start.toLong()
        calendarConstraintsBuilder.setStart(startTs)
        DateValidatorPointForward.from(startTs)
    }
    val maxValidator = dateRangeViewData.endDateMax?.let { end ->
        val endTs = end.toLong()
        calendarConstraintsBuilder.setEnd(endTs)
        DateValidatorPointBackward.before(endTs)
    }
    calendarConstraintsBuilder.setValidator(CompositeDateValidator.allOf(listOfNotNull(minValidator, maxValidator)))
    val dialogBuilder = MaterialDatePicker.Builder.dateRangePicker()
        .setCalendarConstraints(calendarConstraintsBuilder.build())
        .setTheme(R.style.DatePickerDialogStyle)
        .setTitleText("Select Date")
    // Both ends must exist to preselect a range, so a stored range with only one end opens with
    // nothing selected.
    val start = dateRangeViewData.startDate?.toEpochMilliseconds()
    val end = dateRangeViewData.endDate?.toEpochMilliseconds()
    if (start != null && end != null) {
        dialogBuilder.setSelection(Pair(start, end))
    }
    val picker = dialogBuilder.build()
    // This runs only on confirmation. Cancelling leaves the view data unchanged.
    picker.addOnPositiveButtonClickListener { selectedDate ->
        applySelectedDates(dateRangeViewData, selectedDate)
    }
    activity?.supportFragmentManager?.let {
        // The picker's own toString() serves as the fragment tag.
        picker.show(it, picker.toString())
    }
}

private fun applySelectedDates(
    roomViewData: DateRangeViewData,
    selectedDate: Pair<Long, Long>
) {
    // Each end of the Pair is handled on its own, so a missing end clears that date to null
    // instead of keeping the old value.
    if (selectedDate.first != null) {
        roomViewData.setStartDate(Instant.fromEpochMilliseconds(selectedDate.first as Long))
    } else {
        roomViewData.setStartDate(null)
    }
    if (selectedDate.second != null) {
        roomViewData.setEndDate(Instant.fromEpochMilliseconds(selectedDate.second as Long))
    } else {
        roomViewData.setEndDate(null)
    }
}
