/*
 * Returns the first direct child of the group that is a single-selection field, or null if there
 * is none.
 */
package app.fieldrules

import adform.viewdata.GroupViewData
import adform.viewdata.SingleSelectionViewData

class FirstTextFinder : ComponentFinder {

    override fun find(
        groupViewData: GroupViewData
    ): SingleSelectionViewData? {
        return groupViewData.children.firstNotNullOfOrNull { it as? SingleSelectionViewData }
    }
}
