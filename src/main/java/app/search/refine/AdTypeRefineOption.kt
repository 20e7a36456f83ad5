/*
 * Drives the ad type filter. It keeps a list of ad type values headed by an "ALL" entry labelled
 * Any, tracks the selected value, and turns row taps into new search parameters. onSearchMetaData
 * rebuilds the list only when the metadata's ad types change. It then falls back to the first
 * entry if the selection has no label in the new list. View positions sit one above list indices.
 */
package app.search.refine

import android.text.TextUtils
import com.ebay.app.R
import com.ebay.app.common.models.ad.SupportedValue
import com.ebay.app.common.models.ad.SupportedValuesContainer
import com.ebay.app.search.chips.models.RefineSourceId
import com.ebay.app.search.models.SearchMetaData
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.search.models.SearchParametersFactory
import refine2.DrawerRow
import refine2.OptionRow

class AdTypeRefineOption : ValueRefineOption() {

    private var previousAdTypes: SupportedValuesContainer? = null
    /**
     * Starts empty; after each rebuild, index 0 is always the "ALL" entry, followed by the
     * metadata's ad types in their given order.
     */
    private var adTypeValues = SupportedValuesContainer()

    private fun updateFromMetaData(searchMetaData: SearchMetaData?) {
        rebuildAdTypeValues(searchMetaData)
        ensureDefaultSelection()
    }

    private fun rebuildAdTypeValues(searchMetaData: SearchMetaData?) {
        previousAdTypes = searchMetaData?.adTypes

        adTypeValues = SupportedValuesContainer()
        adTypeValues.supportedValues.add(SupportedValue("ALL", context.resources.getString(R.string.Any)))

        searchMetaData?.adTypes?.supportedValues?.forEach { adTypeValues.supportedValues.add(it) }
    }

    private fun getValueAt(position: Int): String {
        return adTypeValues.supportedValues[position].value
    }

    private fun getValueForViewPosition(viewPosition: Int): String {
        // View positions are one ahead of list indices, e.g. view position 1 maps to index 0, the
        // "ALL" entry.
        return getValueAt(viewPosition - 1)
    }

    /**
     * Runs after every rebuild; an empty label means the selection is absent from the new list, so
     * it resets to index 0, which the rebuild guarantees exists.
     */
    private fun ensureDefaultSelection() {
        // Check if the selected value is in the list
        if (TextUtils.isEmpty(adTypeValues.getLabelForValue(selectedValue))) {
            // If not, select the "Any" option as default
            selectedValue = adTypeValues.supportedValues[0]?.value ?: ""
        }
    }

    override fun onSearchMetaData(searchMetaData: SearchMetaData?): List<DrawerRow> {
        // Both sides may be null: before any metadata, previousAdTypes is null, so a first call
        // with no ad types skips the rebuild, while one carrying ad types triggers it.
        val valuesChanged = previousAdTypes?.supportedValues != searchMetaData?.adTypes?.supportedValues
        if (valuesChanged) {
            updateFromMetaData(searchMetaData)
        }
        return buildItems()
    }

    override val title: String
        get() = context.resources.getString(R.string.AdType)

    override val sourceId: RefineSourceId
        get() = RefineSourceId(RefineSourceId.Type.AD_TYPE, null)

    override fun computeValue(searchParameters: SearchParameters): String {
        return searchParameters.adType
    }

    override fun selectItem(position: Int, searchParameters: SearchParameters): Pair<List<DrawerRow>, SearchParameters> {
        if (position < getItemCount()) {
            val valueForPosition = getValueForViewPosition(position)
            selectedValue = valueForPosition

            sendParameterChangeAnalytics("adType", selectedValue)
            val newSearchParameters = SearchParametersFactory.Builder(searchParameters)
                .setAdType(selectedValue)
                .build()
            return buildResult(newSearchParameters)
        }
        return buildResult(searchParameters)
    }

    override fun getSummary(): String {
        // Get the label for the selected value.
        return if (selectedValue == "ALL" || selectedValue == "") {
            ""
        } else {
            adTypeValues.getLabelForValue(selectedValue)
        }
    }

    override fun getItemCount(): Int {
        // The collapsed count is the list size plus one, e.g. two metadata ad types give three
        // values and four items.
        return if (isCollapsed) {
            adTypeValues.supportedValues.size + 1  // +1 for the header item
        } else {
            super.getItemCount()
        }
    }

    override fun createCollapsedItems(): MutableList<DrawerRow> {
        val rows = super.createCollapsedItems()

        for (index in 0 until adTypeValues.supportedValues.size) {
            rows.add(
                OptionRow(
                    sourceId = this.sourceId,
                    text = adTypeValues.getLabelForValue(getValueAt(index)),
                    checked = TextUtils.equals(selectedValue, getValueAt(index))
                )
            )
        }
        return rows
    }
}
