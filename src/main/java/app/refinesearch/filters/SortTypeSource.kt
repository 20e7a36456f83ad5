/*
 * Supplies the sort-order row from the sort types carried in search metadata. parseValue stores
 * the search's sortType as the current key. buildRowsFromMetadata swaps in a new sort container
 * when its values differ, and selectedValue turns the key into that container's label. createRows
 * attaches the container's values to the first SORT_TYPE row whenever the container has a list.
 */
package app.refinesearch.filters

import android.content.Context
import com.drarotor.au.app.refinesearches.R
import com.drarotor.au.app.refinesearches.models.RefineSourceId
import com.drarotor.au.app.refinesearches.models.SearchMetadata
import com.drarotor.au.app.refinesearches.models.SearchParameters
import com.velderex.network.api.capi.model.SupportedValuesContainer
import app.refinesearch.models.RefineSource

/**
 * A filter source for [RefineSourceId.Type.SORT_TYPE].
 */
internal class SortTypeSource(context: Context) : StringRefineSource(context) {

    /**
     * Replaced by updateSortTypes rather than changed in place; sort types that are null in the
     * metadata reset it to an empty container.
     */
    private var sortContainer = SupportedValuesContainer()

    override fun parseValue(searchParameters: SearchParameters): String {
        return searchParameters.sortType ?: ""
    }

    override fun createRows(): MutableList<RefineSource> {
        val sources = super.createRows()

        val supportedList = sortContainer.supportedValues
        val source = sources.firstOrNull { it.sourceId.type == RefineSourceId.Type.SORT_TYPE }

        if (supportedList != null) {
            source?.setSupportedValues(supportedList.filterNotNull())
        }

        return sources
    }

    override fun buildRowsFromMetadata(searchMetaData: SearchMetadata?): MutableList<RefineSource> {
        searchMetaData?.let {
            val sortTypes = sortContainer.supportedValues
            // The container is replaced only when the supported values differ; null metadata
            // leaves it unchanged, though the rows are rebuilt either way.
            if (sortTypes != it.sortTypes?.supportedValues) {
                updateSortTypes(it)
            }
        }
        return createRows()
    }

    private fun updateSortTypes(searchMetaData: SearchMetadata) {
        // The default is chosen against the incoming sort types before they are stored.
        selectDefaultSort(searchMetaData.sortTypes)
        sortContainer = searchMetaData.sortTypes ?: SupportedValuesContainer()
    }

    private fun selectDefaultSort(sortTypes: SupportedValuesContainer?) {
        val label = sortTypes?.getLabelFor(selectedValue2)
        // If the current key has no label in the new sort types, the first entry's textValue
        // becomes the key, or empty when there are no entries or no container.
        if (label.isNullOrEmpty()) {
            selectedValue2 = sortTypes?.supportedValues?.getOrNull(0)?.textValue ?: ""
        }
    }

    override fun getSourceId(): RefineSourceId {
        return RefineSourceId(RefineSourceId.Type.SORT_TYPE, null)
    }

    override val selectedValue: String get() {
        return sortContainer.getLabelFor(selectedValue2)
    }

    override fun getLabel(): String {
        return context.resources.getString(R.string.sort_by_label)
    }

    override val key2: String get() {
        return ""
    }

    override val dependentKey: String get() {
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
