/*
 * Maps a Component into DateViewData and provides helpers for date parsing, day/month/year
 * formatting and epoch-millisecond conversion.
 */
package adform.viewdata

import app.component.Component
import app.fieldrules.create
import com.ebay.app.syi.adform.viewmodel.ConstraintMapper
import com.ebay.app.syi.adform.viewmodel.toCommonViewData
import com.ebay.app.syi.adform.viewmodel.toStringOrNull
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

fun Instant.Companion.fromEpochMillis(millisecond: Long): Instant =
    fromEpochSeconds(millisecond / 1_000)

fun Component.toDateViewData(): DateViewData? {
    // Returns null when there is no common view data. Only the first dependsOn entry builds the
    // updater, and having one forces needUpdateByEvent to true.
    val updatedCommonViewData =
        toCommonViewData()?.let { commonViewData ->
            val globalUpdater = dependsOnList?.firstOrNull()?.create()
            commonViewData.copy(
                needUpdateByEvent = globalUpdater != null || commonViewData.needUpdateByEvent,
                globalValueUpdater = globalUpdater,
            )
        } ?: return null

    return DateViewData(
        commonViewData = updatedCommonViewData,
        selectedDateInit = value?.toStringOrNull()?.parseDate(),
        validator = ConstraintMapper.toConstraints(constraintList),
        minDaysFromToday = componentAttributes?.dateRange?.minDaysFromToday,
        maxDaysFromToday = componentAttributes?.dateRange?.maxDaysFromToday,
        readOnly = readOnly ?: false,
    )
}

// Formats the date in the system time zone as day/month/year, each part padded to two digits.
fun Instant.formatDate(): String =
    this.toLocalDateTime(TimeZone.currentSystemDefault())
        .date
        .run {
            // Day 5 and month 3 become 05 and 03; values that already have two or more digits,
            // like the year, stay unchanged.
            listOf(dayOfMonth, month.value, year).joinToString("/") { it.toTwoDigits() }
        }

private fun Int.toTwoDigits(): String = toString().padStart(2, '0')

fun String.parseDate(): Instant? =
    try {
        // Any parse failure yields null, so a malformed stored value leaves the date unselected.
        Instant.parse(this)
    } catch (ex: Exception) {
        null
    }
