/*
 * Backs a single-date form field. The selected timestamp lives in a Compose mutableStateOf seeded
 * from selectedDateInit, and render hands this object to DatePickerField. getText and validate
 * both use the UTC day/month/year string from getFormattedDate, while getPostingValue uses the
 * Timestamp's own toString, so the shown and posted forms can differ. The min and max day offsets
 * are only stored here and returned by their getters.
 */
package com.ebay.app.syi.adform.viewmodel.viewdata

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import com.ebay.app.syi.adform.ui.dynamicviews.DatePickerField
import com.ebay.app.syi.adform.ui.events.EventFlow
import datetime.Timestamp
import formdata.CommonViewData
import formdata.ValueViewData
import formdata.isValid
import validation.FieldValidator

/**
 * ViewData implementation for date selection fields.
 */
class DateViewData(
    private val commonViewData: CommonViewData,
    private val selectedDateInit: Timestamp?,
    private val validator: FieldValidator?,
    /** Number of days from today for the minimum date */
    private val minDaysFromToday: Int?,
    /** Number of days from today for the maximum date */
    private val maxDaysFromToday: Int?
) : ValueViewData {

    // Store selected date in a state variable
    private val selectedDate = mutableStateOf(selectedDateInit)

    override fun getText(): String? = getFormattedDate()

    override fun getValidator(): FieldValidator? = validator

    override fun getCommonViewData(): CommonViewData = commonViewData

    @SuppressLint("ComposableNaming")
    @Composable
    override fun render(eventFlow: EventFlow) {
        DatePickerField(this)
    }

    override fun getValue(): Timestamp? = getSelectedDate()

    override fun getPostingValue(): String? = getSelectedDate()?.toString()

    /**
     * A missing date is validated as an empty string. Calling this also sets or clears the common
     * data's error flag, so it has a side effect beyond returning the message.
     */
    override fun validate(): String? {
        val error = getValidator()?.validate(getFormattedDate() ?: "")
        getCommonViewData().markError(error != null)
        return error
    }

    fun hasError(): Boolean = !isValid(this)


    /**
     * A value that is not a Timestamp, null included, keeps the current date. So setValue can
     * never clear the field; only setSelectedDate(null) does.
     */
    override fun setValue(value: Any?) {
        val currentDate = getSelectedDate()
        val newDate = value as? Timestamp

        setSelectedDate(newDate ?: currentDate)
    }

    /**
     * Compares the initial date, not the current selection, so picking a date does not change
     * equality or the hash.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DateViewData) return false

        return commonViewData == other.commonViewData &&
                selectedDateInit == other.selectedDateInit &&
                validator == other.validator &&
                minDaysFromToday == other.minDaysFromToday &&
                maxDaysFromToday == other.maxDaysFromToday
    }

    override fun hashCode(): Int {
        var result = commonViewData.hashCode()
        result = 31 * result + (selectedDateInit?.hashCode() ?: 0)
        result = 31 * result + (validator?.hashCode() ?: 0)
        result = 31 * result + (minDaysFromToday?.hashCode() ?: 0)
        result = 31 * result + (maxDaysFromToday?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DateViewData(commonViewData=$commonViewData, selectedDateInit=$selectedDateInit, validator=$validator, minDaysFromToday=$minDaysFromToday, maxDaysFromToday=$maxDaysFromToday)"
    }

    // Standard getter/setter for selected date
    fun getSelectedDate(): Timestamp? = selectedDate.value

    fun setSelectedDate(value: Timestamp?) {
        selectedDate.value = value
    }

    // Get the minimum date range in days from today
    fun getMinDaysFromToday(): Int? = minDaysFromToday

    // Get the maximum date range in days from today
    fun getMaxDaysFromToday(): Int? = maxDaysFromToday

    // Helper method to get formatted date string
    fun getFormattedDate(): String? {
        return getSelectedDate()?.mapToUtcString()
    }

}
