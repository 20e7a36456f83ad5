package com.ebay.app.syi.pre.viewmodel

import androidx.lifecycle.ViewModel
import com.velderex.analytics.AnalyticsBuilder

class CategoryTrackingViewModel : ViewModel() {

    /**
     * Track Back Click in Category Tree
     */
    fun trackBackClick() {
        // Each call builds a new AnalyticsBuilder, so nothing set for one event carries into
        // another.
        AnalyticsBuilder()
            .setCategoryName("PreSYICategoryTree")
            .setAction("ClickBack")
            .send()
    }

    /**
     * Track Next Click in Edit Category Tree
     */
    fun trackEditNextClick() {
        // Uses the same ClickNext action as trackNextClick; only the category name tells the edit
        // screen apart.
        AnalyticsBuilder()
            .setCategoryName("PreSYIEditCategoryTree")
            .setAction("ClickNext")
            .send()
    }

    /**
     * Track Next Click in Category Tree
     */
    fun trackNextClick() {
        AnalyticsBuilder()
            .setCategoryName("PreSYICategoryTree")
            .setAction("ClickNext")
            .send()
    }

    /**
     * Track Loading Edit Category Tree Screen
     */
    fun trackEditCategory(categoryId: String) {
        AnalyticsBuilder()
            .setCategoryHierarchy(categoryId)
            .trackPage("PreSYIEditCategoryTree")
    }

    /**
     * Track Selection From All Categories in Edit Category Tree
     */
    fun trackSuggestionSelected(categoryId: String, suggestionTitle: String) {
        // The label joins id and title with a colon, e.g. 123 and Phones give "123:Phones".
        AnalyticsBuilder()
            .setCategoryName("PreSYIEditCategoryTree")
            .setAction("SelectFromAllCategories")
            .setLabel(categoryId + ":" + suggestionTitle)
            .setCategoryHierarchy(categoryId)
            .send()
    }

    /**
     * Track Category Tree page with the chosen category
     */
    fun trackCategoryChosen(categoryId: String?) {
        // categoryId may be null and is passed to setCategoryHierarchy as it is.
        AnalyticsBuilder()
            .setCategoryHierarchy(categoryId)
            .trackPage("PreSYICategoryTree")
    }
}
