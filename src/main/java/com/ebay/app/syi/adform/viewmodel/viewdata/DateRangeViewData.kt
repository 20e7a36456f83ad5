/*
 * Holds the state of a two-date form field for Compose. Start and end timestamps sit in
 * mutableStateOf holders seeded from the constructor, so DateRangePickerField, which receives this
 * object in render, sees changes made through setStartDate and setEndDate. Every derived form
 * yields null unless both dates are set: getValue's Pair, the "From … to …" text used by getText
 * and validate, and the comma-joined posting value. validate passes that text to the optional
 * validator and sets the common data's error flag from the result.
 */
package com.ebay.app.syi.adform.viewmodel.viewdata

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import com.ebay.app.syi.adform.ui.dynamicviews.DateRangePickerField
import com.ebay.app.syi.adform.ui.events.EventFlow
import datetime.Timestamp
import formdata.CommonViewData
import formdata.ValueViewData
import validation.FieldValidator

class DateRangeViewData(
    private val commonViewData: CommonViewData,
    private val startDateInit: Timestamp?,
    private val endDateInit: Timestamp?,
    private val startDateMin: Long?,
    private val endDateMax: Long?,
    private val validator: FieldValidator?
) : ValueViewData {

    // Store start date in a state variable
    private val startDate = mutableStateOf(startDateInit)

    // Store end date in a state variable
    private val endDate = mutableStateOf(endDateInit)

    override fun getText(): String? = describe()

    /**
     * Returns a Pair of start and end only when both are set, so a half-filled range reads as no
     * value at all.
     */
    override fun getValue(): Any? {
        val start = getStartDate()
        val end = getEndDate()
        return if (start != null && end != null) start to end else null
    }

    // Start and end joined by a comma
    override fun getPostingValue(): String? = formatRange()

    /**
     * Accepts only a Pair whose two elements are both Timestamps. Anything else, including a Pair
     * with one null side, leaves both dates unchanged rather than setting just one.
     */
    override fun setValue(value: Any?) {
        (value as? Pair<*, *>)?.let { pair ->
            val start = pair.first as? Timestamp
            val end = pair.second as? Timestamp
            if (start != null && end != null) {
                setStartDate(start)
                setEndDate(end)
            }
        }
    }

    /**
     * Builds display text from the UTC day/month/year form of each date. For example, a start on 5
     * March 2024 and an end on 12 March 2024 give "From 05/03/2024 to 12/03/2024". Returns null as
     * soon as either date is missing.
     */
    fun describe(): String? {
        val startText = getStartDate()?.mapToUtcString() ?: return null
        val endText = getEndDate()?.mapToUtcString() ?: return null
        return "From $startText to $endText"
    }

    override fun getValidator(): FieldValidator? = validator

    override fun getCommonViewData(): CommonViewData = commonViewData

    @SuppressLint("ComposableNaming")
    @Composable
    override fun render(eventFlow: EventFlow) {
        DateRangePickerField(this)
    }

    override fun validate(): String? {
        val text = describe()
        // With either date missing, the validator sees an empty string. With no validator, error
        // stays null and the flag is cleared.
        val error = (getValidator()?.validate(text ?: ""))
        getCommonViewData().markError(error != null)
        return error
    }

    /**
     * This and hashCode compare only constructor values, so two instances stay equal even after
     * different dates are picked on them.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DateRangeViewData) return false

        return commonViewData == other.commonViewData &&
                startDateInit == other.startDateInit &&
                endDateInit == other.endDateInit &&
                startDateMin == other.startDateMin &&
                endDateMax == other.endDateMax &&
                validator == other.validator
    }

    override fun hashCode(): Int {
        var result = commonViewData.hashCode()
        result = 31 * result + (startDateInit?.hashCode() ?: 0)
        result = 31 * result + (endDateInit?.hashCode() ?: 0)
        result = 31 * result + (startDateMin?.hashCode() ?: 0)
        result = 31 * result + (endDateMax?.hashCode() ?: 0)
        result = 31 * result + (validator?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DateRangeViewData(commonViewData=$commonViewData, startDateInit=$startDateInit, endDateInit=$endDateInit, startDateMin=$startDateMin, endDateMax=$endDateMax, validator=$validator)"
    }

    // Standard getter/setter for start date
    fun getStartDate(): Timestamp? = startDate.value

    // Standard getter/setter for end date
    fun getEndDate(): Timestamp? = endDate.value

    fun setStartDate(value: Timestamp?) {
        startDate.value = value
    }

    fun setEndDate(value: Timestamp?) {
        endDate.value = value
    }

    /**
     * Both bounds are returned as given; nothing in this class checks the selected dates against
     * them.
     */
    fun getStartDateMin(): Long? = startDateMin

    fun getEndDateMax(): Long? = endDateMax

    // Helper method to format the range as a string
    private fun formatRange(): String? {
        val start = getStartDate() ?: return null
        val end = getEndDate() ?: return null
        return "$start,$end"
    }
}
