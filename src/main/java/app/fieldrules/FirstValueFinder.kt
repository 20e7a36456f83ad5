/*
 * Returns the group's first direct child that is a TextViewData, or null if none.
 */
package app.fieldrules

import adform.viewdata.GroupViewData
import adform.viewdata.TextViewData

class FirstValueFinder : ComponentFinder {

    override fun find(
        groupViewData: GroupViewData
    ): TextViewData? {
        return groupViewData.children.firstNotNullOfOrNull { it as? TextViewData }
    }
}
