/*
 * Builds a CategoryViewData from a Component, framed with room for a status line at the bottom, or
 * returns null when no common view data can be made.
 */
package adform.viewdata

import app.component.Component
import com.ebay.app.syi.adform.viewmodel.toCommonViewData

fun Component.toCategoryViewData(): CategoryViewData? {
    val commonViewData = toCommonViewData()
        ?.copy(isFramed = true,
            hasAdditionalStatusAtBottom = true)
    if(commonViewData == null) return null
    // Missing attributes give a null id and an empty name, and the path always starts empty.
    val categoryId = componentAttributes?.defaultCategoryId
    val categoryName = componentAttributes?.defaultCategory ?: ""
    return CategoryViewData(
        commonViewData,
        categoryId,
        pathToCurrentCategoryInit = "",
        categoryNameInit = categoryName
    )
}
