/*
 * Builds a framed date range field from a component. The component value is read as
 * comma-separated dates. The attribute day offsets become millisecond bounds counted from today in
 * UTC. Validation rules are mapped from the component's constraints.
 */
package adform.viewdata

import com.ebay.app.syi.adform.viewmodel.ConstraintMapper
import com.ebay.app.syi.adform.viewmodel.toCommonViewData
import com.ebay.app.syi.adform.viewmodel.toStringOrNull
import com.google.android.material.datepicker.MaterialDatePicker
import app.component.Component

/**
 * Days times 86,400,000 plus MaterialDatePicker.todayInUtcMilliseconds(); for 2 days that is 172,800,000 plus MaterialDatePicker.todayInUtcMilliseconds().
 */
fun daysToMillis(days: Int?): Long? =
    days?.let { it * 24 * 60 * 60 * 1000L + MaterialDatePicker.todayInUtcMilliseconds() }

fun Component.toDateRangeViewData(): DateRangeViewData? {
    val commonViewData = toCommonViewData(isFramed = true) ?: return null
    // Only a string value is split. Parts that fail parseDate are dropped by mapNotNull, so
    // positions shift: if the first part fails, the second date becomes the start and the end
    // stays null.
    val dateParts = value?.toStringOrNull()?.split(',')
    val dates = dateParts?.mapNotNull { dateStr ->
        dateStr.parseDate()
    }
    val startDateInit = dates?.getOrNull(0)
    val endDateInit = dates?.getOrNull(1)
    val startDateRange = componentAttributes?.startDateRange
    // Only the minimum of the start range and the maximum of the end range are used. A missing
    // attribute leaves that bound null, so that side is unbounded.
    val startDateMin = daysToMillis(startDateRange?.minDaysFromToday)
    val endDateMax = daysToMillis(componentAttributes?.endDateRange?.maxDaysFromToday)

    return DateRangeViewData(
        commonViewData = commonViewData,
        startDateInit = startDateInit,
        endDateInit = endDateInit,
        startDateMin = startDateMin,
        endDateMax = endDateMax,
        validator = ConstraintMapper.toConstraints(constraintList)
    )
}
