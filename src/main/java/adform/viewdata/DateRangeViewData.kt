/*
 * Holds a date range form field whose start and end dates live in Compose mutable state, so the
 * picker recomposes when they change. The two states are read through several views: the pair
 * value, the display text and the raw comma-joined string. Each of these is null unless both dates
 * are set. Writes go through setStartDate, setEndDate or setValue2. validate checks the display
 * text and records the outcome in the shared hasError flag.
 */
package adform.viewdata

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import com.ebay.app.syi.adform.ui.dynamicviews.DateRangePickerField
import com.ebay.app.syi.adform.ui.events.EventFlow
import app.syi.fielditem.CommonViewData
import app.syi.fielditem.ValidatableFormField
import kotlinx.datetime.Instant
import validation.CompositeValidator

data class DateRangeViewData internal constructor(
    private val commonViewData: CommonViewData,
    private val startDateInit: Instant?,
    private val endDateInit: Instant?,
    val startDateMin: Long?,
    val endDateMax: Long?,
    val validator: CompositeValidator?
) : ValidatableFormField {

    override val viewData: CommonViewData
        get() = commonViewData

    override val validationRules: CompositeValidator?
        get() = validator

    /**
     * The init values seed the state once and are never read again. A data-class copy therefore
     * starts from the init dates, not the current ones.
     */
    private val startDateState = mutableStateOf(startDateInit)
    private val endDateState = mutableStateOf(endDateInit)

    val startDate: Instant?
        get() = startDateState.value

    val endDate: Instant?
        get() = endDateState.value

    /**
     * Null when either date is missing. With both set, it reads "From <start> to <end>", using
     * formatDate for each side.
     */
    val dateRangeText: String?
        get() = startDate?.let {
            val startDate = it.formatDate()
            endDate?.let {
                val endDate = it.formatDate()
                "From $startDate to $endDate"
            }
        }

    override val value: Pair<Instant, Instant>?
        get() = startDate?.let { start -> endDate?.let { end -> start to end } }

    override val currentValue: String?
        get() = dateRangeText

    /**
     * Joins each Instant's toString with a comma, unlike dateRangeText, which uses formatDate.
     */
    override val rawValue: String?
        get() = formatDates()

    @Composable
    override fun renderEvent(eventFlow: EventFlow) = render(eventFlow)

    @Composable
    @SuppressLint("ComposableNaming")
    fun render(eventFlow: EventFlow) = DateRangePickerField(this)

    // Only a pair of two dates updates the range; anything else is ignored.
    override fun setValue2(value: Any?) {
        val pair = value as? Pair<*, *> ?: return
        val start = pair.first as? Instant ?: return
        val end = pair.second as? Instant ?: return
        setStartDate(start)
        setEndDate(end)
    }

    /**
     * Accepts null, which clears one side and makes value, rawValue and dateRangeText null.
     */
    fun setStartDate(date: Instant?) {
        startDateState.value = date
    }

    fun setEndDate(date: Instant?) {
        endDateState.value = date
    }

    private fun formatDates(): String? {
        val startDate = startDate ?: return null
        val endDate = endDate ?: return null
        return "$startDate,$endDate"
    }

    override fun validate(): String? {
        // An incomplete range is validated as an empty string rather than null.
        val errorId = validator?.validate(dateRangeText.orEmpty())
        // hasError is overwritten on each call, so it is cleared when validation passes or when
        // there is no validator.
        commonViewData.hasError = errorId != null
        return errorId
    }
}
