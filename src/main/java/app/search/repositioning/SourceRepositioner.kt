/*
 * Reorders refine items. insertSource puts a new item after the last item of a configured source
 * type, and rearrangeSeparators moves the last layout to the end behind a new header. The
 * placement rules sit in a companion list shared by all instances; while it is empty, every new
 * item is appended at the end.
 */
package app.search.repositioning

import app.search.refine.HeaderRefineItem
import app.search.refine.LayoutRefine
import app.search.refine.RalvoLiaItem
import com.ebay.app.common.utils.AttributeUtils
import com.ebay.app.search.chips.models.RefineSourceId

class SourceRepositioner {

    data class RepositionData(
        val attributeNameWithoutCategory: String,
        val belowDataSource: RefineSourceId.Type
    )

    companion object {
        private val repositionDataList = arrayListOf<RepositionData>()
    }

    fun insertSource(
        list: List<RalvoLiaItem>,
        newSource: RalvoLiaItem
    ): MutableList<RalvoLiaItem> {
        // The new item is appended unless a matching rule finds items of its type. With that type
        // at indexes 1 and 3 in a list of five, the new item goes to index 4.
        var insertIndex = list.size
        val newList = list.toMutableList()
        val repositionData =
            repositionDataList.firstOrNull { it.attributeNameWithoutCategory == AttributeUtils.attributeName(newSource.sourceId.value) }
        if (repositionData != null) {
            val sources = list.filter { currentSource ->
                currentSource.sourceId.type == repositionData.belowDataSource
            }.takeIf { it.isNotEmpty() }
            if (sources != null) {
                insertIndex = list.indexOf(sources.last()) + 1
            }
        }
        newList.add(insertIndex, newSource)
        return newList
    }

    /**
     * Moves the last layout item to the end behind a new header and drops the header
     * that stood two places before it.
     */
    fun rearrangeSeparators(list: MutableList<RalvoLiaItem>) {

        // Does nothing unless the last layout is at index 2 or later, so that index minus two is a
        // valid position. For example, [H, A, L, B] becomes [A, B, H, L].
        val lastLayoutIndex = list.indexOfLast { it is LayoutRefine }.takeIf { it > 1 } ?: return
        val separatorIndex = (lastLayoutIndex - 2).takeIf { list[it] is HeaderRefineItem }
        val lastLayout =
            list.takeUnless { it.last() is LayoutRefine }?.removeAt(lastLayoutIndex)
        // This runs after the higher layout index has been removed, so the separator's lower index
        // does not shift. If the layout was already last, the header is still dropped but no new
        // one is added.
        separatorIndex?.let { list.removeAt(it) }
        lastLayout?.run {
            list.add(HeaderRefineItem())
            list.add(this)
        }
    }
}
