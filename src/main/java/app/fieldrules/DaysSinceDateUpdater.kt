/*
 * Shows a date field only while a named source date lies within a day range in the past, filling
 * it with the source date shifted by an offset.
 */
package app.fieldrules

import adform.viewdata.DateViewData
import app.syi.fielditem.FormField
import com.ebay.app.syi.adform.viewmodel.findFirstOfType
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.datetime.Clock

class DaysSinceDateUpdater(
    private val sourceComponentName: String,
    private val startDayFromToday: Int,
    private val endDayFromToday: Int,
    private val offsetFromSource: Int
) : GroupUpdater {

    override fun update(
        roots: List<FormField>,
        target: FormField
    ) {
        // Hidden up front so every early return below leaves the target hidden.
        target.viewData.isVisible = false
        val source =
            roots.firstNotNullOfOrNull { root ->
                findFirstOfType(DateViewData::class, root) { it.viewData.name == sourceComponentName }
            } ?: return
        val selectedDate = source.selectedDate ?: return
        val days = Clock.System.now().minus(selectedDate).inWholeDays.toInt()
        // The range is inclusive: with 7..14 and offset 30, a date picked 10 days ago shows the
        // target set 30 days after it.
        if (days in startDayFromToday..endDayFromToday) {
            (target as? DateViewData)?.let {
                it.viewData.isVisible = true
                it.selectedDate = selectedDate.plus(offsetFromSource.toDuration(DurationUnit.DAYS))
            }
        }
    }
}
