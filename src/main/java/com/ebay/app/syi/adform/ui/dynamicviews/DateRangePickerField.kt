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
import com.ebay.app.syi.adform.ui.common.createPadding
import com.ebay.app.syi.adform.ui.common.majorText
import com.ebay.app.syi.adform.ui.common.supportText
import com.ebay.app.syi.adform.ui.common.toPaddingModifier
import adform.viewdata.DateRangeViewData
import com.ebay.app.syi.adform.viewdata.fromEpochMillis
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.CompositeDateValidator
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import f2.b
import kotlinx.datetime.Instant

@Composable
fun DateRangePickerField(dateRangeViewData: DateRangeViewData) {
    val hasTitle = dateRangeViewData.viewData.isCompact
    val padding = createPadding(compact = hasTitle)
    // The cast yields null when the context is not a FragmentActivity; the picker then never
    // opens.
    val context = LocalContext.current as? FragmentActivity
    Box(
        modifier = padding.toPaddingModifier()
            .fillMaxWidth()
            .clickable {
                showDatePicker(dateRangeViewData, context)
            }
    ) {
        Column {
            supportText(
                dateRangeViewData.viewData.supportText,
                isPlaceholder = dateRangeViewData.dateRangeText == null
            )
            majorText(value = dateRangeViewData.dateRangeText, modifier = Modifier.padding(top = 4.dp))
        }
    }
}

private fun showDatePicker(dateRangeViewData: DateRangeViewData, activity: FragmentActivity?) {
    val calendarConstraintsBuilder = CalendarConstraints.Builder()
    // Each bound does two things: it limits the months the calendar shows and disables days beyond
    // it. A missing bound leaves that side open.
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
    // listOfNotNull drops a missing bound, so only the bounds that are set are combined.
    calendarConstraintsBuilder.setValidator(CompositeDateValidator.allOf(listOfNotNull(minValidator, maxValidator)))
    val dialogBuilder = MaterialDatePicker.Builder.dateRangePicker()
        .setCalendarConstraints(calendarConstraintsBuilder.build())
        .setTheme(R.style.DatePickerDialogStyle)
        .setTitleText("Select Date")
    val start = dateRangeViewData.startDate?.toEpochMilliseconds()
    val end = dateRangeViewData.endDate?.toEpochMilliseconds()
    // The picker only preselects a range when both ends are set; a half-filled range opens with
    // nothing selected.
    if (start != null && end != null) {
        dialogBuilder.setSelection(b(start, end))
    }
    val picker = dialogBuilder.build()
    // The chosen dates are written back into the view data only when the user confirms.
    picker.addOnPositiveButtonClickListener { selectedDate ->
        applySelectedDates(dateRangeViewData, selectedDate)
    }
    activity?.supportFragmentManager?.let {
        picker.show(it, picker.toString())
    }
}

private fun applySelectedDates(
    roomViewData: DateRangeViewData,
    selectedDate: b<Long, Long>
) {
    // Each end is applied separately. A null end clears the stored date instead of keeping the
    // earlier value.
    if (selectedDate.a != null) {
        roomViewData.startDate = Instant.fromEpochMillis(selectedDate.a as Long)
    } else {
        roomViewData.startDate = null
    }
    if (selectedDate.b != null) {
        roomViewData.endDate = Instant.fromEpochMillis(selectedDate.b as Long)
    } else {
        roomViewData.endDate = null
    }
}
