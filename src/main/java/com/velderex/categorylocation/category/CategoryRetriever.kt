/*
 * Supplies the category tree to the hierarchical data layer through the adapter, keyed by a stored
 * ETag. getData chooses the ETag, fetches, and on a successful fetch saves the returned id as the
 * new ETag.
 */
package com.velderex.categorylocation.category

import android.content.Context
import app.api.result.ApiOutcome
import category2.PapiCategoryModelMapper
import com.velderex.categorylocation.api.models.CategoryResult
import com.velderex.categorylocation.api.service.category.CategoryServiceAdapter
import com.velderex.categorylocation.models.category.Category
import hierarchy.HierarchicalDataSource
import app.prefs2.EtagCache

public class CategoryRetriever(
    private val adapter: CategoryServiceAdapter,
    private val modelMapper: PapiCategoryModelMapper,
    private val eTagPreferences: EtagCache
) : HierarchicalDataSource<Category> {

    override suspend fun getData(force: Boolean, context: Context, defaultErrorMessage: String?): CategoryResult {
        // Forcing sends "0" in place of the stored ETag.
        val eTag = if (force) "0" else eTagPreferences.getCategoriesEtag(context)

        val result = adapter.getCategoryTree(eTag, modelMapper, defaultErrorMessage)

        // Success path
        if (result is CategoryResult.ApiFetch) {
            with(result.apiResult) {
                // A success whose id is "0" is not saved, so the force value never becomes the
                // stored ETag; any other success id replaces it.
                if (this is ApiOutcome.Success<*, *> && id != "0") {
                    eTagPreferences.setCategoriesEtag(id as String?, context)
                }
            }
        }

        return result
    }

    companion object
}
