/*
 * Applies form-wide value and visibility rules to one field using both pages' data.
 */
package app.syi.fielditem

import adform.viewdata.GroupViewData

fun FormField.applyPageUpdates(root: GroupViewData, otherPageData: GroupViewData?) {
    // A null otherPageData is left out of the list.
    val viewDataList = listOfNotNull(root, otherPageData)
    viewData.globalValueUpdater?.update(viewDataList, this)
    viewData.globalVisibleUpdater?.evaluate(viewDataList)?.let { values ->
        viewData.isVisible = values.isVisible
        // Without a label map the current label is kept.
        if (values.hasLabelMap) viewData.label = values.label
    }
}
