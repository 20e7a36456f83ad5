/*
 * Returns the group's first direct child that is a BooleanViewData, or null when none is.
 */
package app.fieldrules

import adform.viewdata.BooleanViewData
import adform.viewdata.GroupViewData

class FirstFieldFinder : ComponentFinder {

    override fun find(
        groupViewData: GroupViewData
    ): BooleanViewData? {
        return groupViewData.children.firstNotNullOfOrNull { it as? BooleanViewData }
    }
}
