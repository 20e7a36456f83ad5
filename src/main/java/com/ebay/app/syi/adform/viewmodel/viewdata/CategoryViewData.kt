/*
 * A category picker field: path and name live in Compose state so CategoryField redraws when
 * updateCategory changes them, while the id is plain state exposed as an Int.
 */
package com.ebay.app.syi.adform.viewmodel.viewdata

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import com.ebay.app.syi.adform.ui.dynamicviews.CategoryField
import com.ebay.app.syi.adform.ui.events.EventFlow
import viewdata.CommonViewData
import viewdata.ViewData

internal data class CategoryViewData(
    override val commonViewData: CommonViewData,
    private var categoryId: String?,
    private val pathToCurrentCategoryInit: String,
    private val categoryNameInit: String,
    var enableSelection: Boolean = false
) : ViewData {
    private val currentPath = mutableStateOf(pathToCurrentCategoryInit)
    var pathToCurrentCategory: String
        get() = currentPath.value
        set(v) {
            currentPath.value = v
        }

    private val currentName = mutableStateOf(categoryNameInit)
    var categoryName: String
        get() = currentName.value
        set(v) {
            currentName.value = v
        }

    /**
     * Parses the id on every read; null gives 0, and a non-numeric id such as "abc" makes toInt
     * throw NumberFormatException.
     */
    override val valueAsObject: Int
        get() = categoryId?.toInt() ?: 0

    @Composable
    override fun render(eventFlow: EventFlow) = CategoryField(viewData = this, eventFlow)

    override fun setValue(v: Any?) {
        // do nothing
    }

    /**
     * Path and name go through their state-backed setters, then the id is set, which on its own
     * triggers no recomposition.
     */
    fun updateCategory(pathToCurrentCategory: String, categoryName: String, categoryId: String) {
        this.pathToCurrentCategory = pathToCurrentCategory
        this.categoryName = categoryName
        this.categoryId = categoryId
    }
}
