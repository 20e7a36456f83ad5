/*
 * Supplies the maximum-distance filter row with a fixed set of distance options.
 * applySearchParameters copies the search's histogramType into selectedDistance. createRows then
 * takes the rows from the parent and attaches one supported value per entry of distanceValues to
 * the MAX_DISTANCE row, marking which entry matches the selection. Formatting and option lookup
 * are open, so a subclass can change the labels or the values.
 */
package app.refinesearch.filters

import android.content.Context
import com.drarotor.au.app.refinesearches.R
import com.drarotor.au.app.refinesearches.models.RefineSourceId
import com.drarotor.au.app.refinesearches.models.SearchParameters
import com.velderex.network.api.capi.model.SupportedValue
import app.refinesearch.models.RefineSource

/**
 * A filter source for [RefineSourceId.Type.MAX_DISTANCE].
 */
internal open class MaxDistanceSource(context: Context) : RefineRow(context) {

    private var selectedDistance = ""
    /**
     * Option values in display order; "0" also acts as the option that is matched when nothing is
     * selected.
     */
    private val distanceValues = listOf("0", "2", "5", "10", "20", "50", "100", "250", "500")

    override fun applySearchParameters(searchParameters: SearchParameters): MutableList<RefineSource> {
        super.applySearchParameters(searchParameters)
        applyDistance(searchParameters)
        return createRows()
    }

    private fun applyDistance(searchParameters: SearchParameters) {
        selectedDistance = readDistance(searchParameters)
    }

    override val selectedValue: String get() {
        return formatSelectedValue(selectedDistance)
    }

    override fun createRows(): MutableList<RefineSource> {
        val sources = super.createRows()

        val supportedList = mutableListOf<SupportedValue?>()
        for (i in distanceValues.indices) {
            supportedList.add(
                SupportedValue(
                    formatValue(distanceValues[i]),
                    isOptionSelected(i).toString()
                )
            )
        }

        // Only the first row of type MAX_DISTANCE gets the options; if there is no such row, the
        // list is returned unchanged.
        val row = sources.firstOrNull { it.sourceId.type == RefineSourceId.Type.MAX_DISTANCE }
        row?.setSupportedValues(supportedList.filterNotNull())

        return sources
    }

    override fun getSourceId(): RefineSourceId {
        return RefineSourceId(RefineSourceId.Type.MAX_DISTANCE, null)
    }

    override fun getLabel(): String {
        return context.resources.getString(R.string.max_distance_refine_drawer_title)
    }

    private fun readDistance(searchParameters: SearchParameters): String {
        return searchParameters.histogramType
    }

    open fun formatSelectedValue(value: String): String {
        // A "0" or empty selection shows no text; "50" becomes "50 " followed by the distance_unit
        // string.
        return if (value == "0" || value.isEmpty()) {
            ""
        } else {
            String.format("%s %s", value, context.resources.getString(R.string.distance_unit))
        }
    }

    open fun formatValue(value: String): String {
        // Here "0" is still formatted with the unit, and only an empty string maps to plain "0".
        return if (value.isEmpty()) {
            "0"
        } else {
            String.format("%s %s", value, context.resources.getString(R.string.distance_unit))
        }
    }

    open fun getOptionValue(position: Int): String {
        return distanceValues[position]
    }

    /**
     * Labels come from distanceValues directly, while this check goes through getOptionValue, so
     * an override changes which option is marked but not its label. An empty selection marks index
     * 0 ("0"), and "20" marks only index 4.
     */
    private fun isOptionSelected(optionPosition: Int): Boolean {
        val optionValue = getOptionValue(optionPosition)
        return selectedDistance == optionValue || selectedDistance.isEmpty() && optionValue == "0"
    }

    override val dependentKey: String get() {
        return ""
    }

    override val key2: String get() {
        return ""
    }

    override val secondaryValue: String get() {
        return ""
    }

    override fun getUnit(): String {
        return ""
    }

    override fun getSubtitle(): String {
        return ""
    }
}
