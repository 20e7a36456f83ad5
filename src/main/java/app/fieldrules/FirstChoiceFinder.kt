/*
 * Returns the group's first direct child that is a checkbox, or null when none is.
 */
package app.fieldrules

import adform.viewdata.CheckboxViewData
import adform.viewdata.GroupViewData

class FirstChoiceFinder : ComponentFinder {

    override fun find(
        groupViewData: GroupViewData
    ): CheckboxViewData? {
        return groupViewData.children.firstNotNullOfOrNull { it as? CheckboxViewData }
    }
}
