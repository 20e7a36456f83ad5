/*
 * Holds the sort order choice, taking the available sort values from search metadata and the
 * selected value from SearchParameters.sortType. onSearchMetaData swaps in a new
 * SupportedValuesContainer only when its values differ, first making sure the current selection
 * still has a label in it. The collapsed rows list one option per value, and selectItem maps a
 * tapped row back to a value and writes it as the sort type.
 */
package app.search.refine

import android.text.TextUtils
import com.ebay.app.R
import com.ebay.app.common.models.ad.SupportedValuesContainer
import com.ebay.app.search.chips.models.RefineSourceId
import com.ebay.app.search.chips.models.RefineSourceId.Type
import com.ebay.app.search.models.SearchMetaData
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.search.models.SearchParametersFactory
import refine2.DrawerRow
import refine2.OptionRow

internal class SortRefine : ValueRefineOption() {

    private var sortValues = SupportedValuesContainer()

    override val sourceId: RefineSourceId
        get() = RefineSourceId(Type.SORT_TYPE, null)
    override val title: String
        get() = context.resources.getString(R.string.SortByLabel)
    override val summary: String
        get() = sortValues.getLabelForValue(selectedValue)
    override val itemCount: Int
        get() = if (collapsed) {
            sortValues.supportedValues.size + 2
        } else {
            super.itemCount
        }

    override fun hasFooter() = true

    override fun onSearchMetaData(searchMetaData: SearchMetaData?): List<DrawerRow> {
        searchMetaData?.let {
            if (sortValues.supportedValues != it.sortTypes?.supportedValues) {
                updateSortValues(it)
            }
        }

        return buildItems()
    }

    override fun computeValue(searchParameters: SearchParameters): String {
        return searchParameters.sortType
    }

    private fun updateSortValues(searchMetaData: SearchMetaData) {
        // Absent sort types become an empty container, so ensureSortSelected falls back to an
        // empty selection when no label is found.
        val newSortValues = searchMetaData.sortTypes ?: SupportedValuesContainer()
        ensureSortSelected(newSortValues)
        sortValues = newSortValues
    }

    override fun buildItems() = super.buildItems()

    override fun createCollapsedItems(): MutableList<DrawerRow> {
        val items = super.createCollapsedItems()

        var i = 0
        for (sortValue in sortValues.supportedValues.indices) {
            // Position tags count from 0, while selectItem positions count from 1, because
            // valueAtPosition subtracts one.
            items.add(OptionRow(
                sourceId, sortValues.getLabelForValue(valueAt(sortValue)),
                selected = TextUtils.equals(selectedValue, valueAt(sortValue)),
                position = context.getString(R.string.SortByItemPosition) + (i++)))
        }

        return items
    }

    override fun selectItem(position: Int, searchParameters: SearchParameters):
            Pair<List<DrawerRow>, SearchParameters> {
        // Footer taps leave the selection and parameters as they are. Any other position picks the
        // value at position minus one and sends analytics even if it matches the current value.
        return if (position < itemCount - 1) {
            selectedValue = valueAtPosition(position)
            sendParameterChangeAnalytics("sortType", selectedValue)

            val builtParameters = SearchParametersFactory.Builder(searchParameters)
                    .setSortType(selectedValue)
                    .build()
            buildResult(builtParameters)
        } else {
            buildResult(searchParameters)
        }
    }

    private fun valueAt(position: Int) = sortValues.supportedValues[position].value

    private fun valueAtPosition(viewPosition: Int) = valueAt(viewPosition - 1)

    private fun ensureSortSelected(sortTypes: SupportedValuesContainer) {
        if (TextUtils.isEmpty(sortTypes.getLabelForValue(selectedValue))) {
            // A missing or null first entry leaves the selection empty.
            selectedValue = sortTypes.supportedValues.getOrNull(0)?.value ?: ""
        }
    }
}
