/*
 * Draws a tappable form field for picking a date and opens a Material date picker when it is
 * tapped. The composable reads hint, formattedDate, selectedDate and hasError from a shared
 * DateViewData. showDatePickerDialog limits the calendar using day offsets from now, preselects
 * any current date, and writes the user's choice back into that same object. When the data has an
 * error, the dialog also gets a Clear button that resets the selection to null.
 */
package com.ebay.app.syi.adform.ui.dynamicviews

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import com.ebay.app.syi.R
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.fieldStyleFor
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.fieldStyleModifier
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.majorText
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.supportText
import com.ebay.app.syi.adform.viewmodel.viewdata.DateViewData
import com.ebay.app.syi.adform.viewmodel.viewdata.fromEpochMillis
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.CompositeDateValidator
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.offsetAt
import theme.supportTextColor
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@Composable
fun DatePickerField(dateViewData: DateViewData) {
    val commonViewData = dateViewData.commonViewData
    val fieldStyle = fieldStyleFor(commonViewData.fieldState)

    // The cast yields null when the context is not a FragmentActivity; the dialog is then built on
    // tap but never shown.
    val activity = LocalContext.current as? FragmentActivity
    val supportColor = supportTextColor()

    val clickHandler = Modifier.clickable { showDatePickerDialog(dateViewData, activity) }
    Box(modifier = fieldStyleModifier(fieldStyle).fillMaxWidth().then(clickHandler).testTag("dateClickableItemTag")) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier
                .fillMaxWidth()
        ) {

            // The hint appears only while there is no formatted date, and it is marked as an error
            // whenever no date is selected.
            if (dateViewData.formattedDate == null) {
                supportText(
                    text = dateViewData.commonViewData.hint,
                    isError = dateViewData.selectedDate == null,
                    color = supportColor
                )
            }
            majorText(
                text = dateViewData.formattedDate,
                modifier = Modifier.padding(top = 4.dp)
            )

            Icon(
                painter = painterResource(id = R.drawable.ic_calendar),
                contentDescription = ""
            )
        }
    }
}

private fun showDatePickerDialog(dateViewData: DateViewData, activity: FragmentActivity?) {
    val dialogBuilder: MaterialDatePicker.Builder<Long> = MaterialDatePicker.Builder.datePicker()
        .setTheme(R.style.DatePickerDialogStyle)
        .setTitleText("Select Date")

    // Conditionally add the "Clear" button
    if (dateViewData.hasError) {
        // This button is added only when hasError is true, and its listener is attached under the
        // same condition below, so the two stay paired.
        dialogBuilder.setNegativeButtonText("Clear")
    }

    val today = Clock.System.now()
    val zoneId = TimeZone.currentSystemDefault()
    // This gets the UTC offset at this moment, for example +02:00, which gives 7200 seconds.
    val nowLocal = zoneId.offsetAt(today)
    // Current instant shifted by the local UTC offset
    val startOfToday = today.plus(nowLocal.totalSeconds.toDuration(DurationUnit.SECONDS))
    // For minDaysFromToday = 1 the bound is the shifted now itself; for 3 it is two days later.
    // The bound is null when no minimum is set.
    val minDateCalendar = dateViewData.minDaysFromToday?.let {
        DateValidatorPointForward.from((startOfToday.plus(((it.toInt() - 1).toDuration(DurationUnit.DAYS))).toEpochMilliseconds()))
    }

    // For maxDaysFromToday = 7 the upper bound is seven days after the shifted now. The bound is
    // null when no maximum is set.
    val maxDateCalendar = dateViewData.maxDaysFromToday?.let {
        DateValidatorPointBackward.before((startOfToday.plus((it.toInt()).toDuration(DurationUnit.DAYS)).toEpochMilliseconds()))
    }

    // An entry is null when its bound was not configured.
    val listValidator: MutableList<CalendarConstraints.DateValidator?> =
        arrayListOf<CalendarConstraints.DateValidator?>(minDateCalendar, maxDateCalendar)

    var constraintsBuilder = CalendarConstraints.Builder().setValidator(CompositeDateValidator.allOf(listValidator))



    dialogBuilder.setCalendarConstraints(constraintsBuilder.build())

    // Preselect the current selection, if any
    dateViewData.selectedDate?.let {
        dialogBuilder.setSelection(it.toEpochMilliseconds())
    }
    val datePicker = dialogBuilder.build()
    // The picker passes the chosen day as epoch millis. It is converted to an Instant and stored
    // on dateViewData, the object the field reads from.
    datePicker.addOnPositiveButtonClickListener { selection: Long? ->
        dateViewData.selectedDate = Instant.fromEpochMillis(selection!!)
    }
    if( dateViewData.hasError){
        datePicker.addOnNegativeButtonClickListener { dateViewData.selectedDate = null }
    }
    // The picker is shown only when a support fragment manager exists, and the picker's own
    // toString is used as the fragment tag.
    activity?.supportFragmentManager?.let { datePicker.show(it, datePicker.toString()) }
}
