/*
 * Inserts a new filter source into an ordered list. It places the source according to reposition
 * rules matched on the last segment of the attribute name, and otherwise appends it.
 */
package app.refinesearch.filters

import com.drarotor.au.app.refinesearches.models.RefineSourceId

class RefineSourceOrder {

    data class RepositionData(
        val attributeNameWithoutCategory: String,
        val belowDataSource: RefineSourceId.Type
    )

    /**
     * null gives "", "a.b.condition" gives "condition", and a name without dots comes back whole.
     */
    private fun lastSegment(name: String?): String {
        if (name == null) return ""
        return name.split(".").last()
    }

    companion object {
        // A new source whose attribute name matches is inserted right below the source of the given type.
        private val repositionRules = listOf(
            RepositionData(
                attributeNameWithoutCategory = "condition",
                belowDataSource = RefineSourceId.Type.MAX_DISTANCE
            )
        )
    }

    /**
     * Returns a new list and leaves the input unchanged. For attribute "x.condition" and the list
     * [SORT_TYPE, MAX_DISTANCE, PRICE], the source goes to index 2; without a MAX_DISTANCE entry
     * it is appended.
     */
    fun insertSource(list: List<RefineRow>, newSource: RefineRow): List<RefineRow> {
        var index = list.size
        val builder = list.toMutableList()

        val matchingRule = repositionRules.firstOrNull {
            it.attributeNameWithoutCategory == lastSegment(newSource.getSourceId().attributeName)
        }
        if (matchingRule != null) {
            val data = list.firstOrNull { it.getSourceId().type == matchingRule.belowDataSource }
            if (data != null) index = list.indexOf(data) + 1

        }
        builder.add(index, newSource)
        return builder
    }

}
