/*
 * Wraps a Category as a hierarchical chip with the Category type name and a category refine source
 * that has no id. It hands the base class a category repository that Koin injects lazily on first
 * use.
 */
package com.ebay.app.srp.chips.models

import com.drarotor.au.app.refinesearches.models.RefineSourceId
import com.velderex.categorylocation.models.category.Category
import com.velderex.categorylocation.repositories.HierarchicalRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import categories.CategoryRepository

class CategoryChip(item: Category) : HierarchicalChip<Category>(item), KoinComponent {
    private val repository: CategoryRepository by inject()

    override fun getTypeName(): String = "Category"

    override fun getRefineSourceId(): RefineSourceId = RefineSourceId(RefineSourceId.Type.CATEGORY, null)

    override fun getHierarchicalRepository(): HierarchicalRepository<Category> = repository
}
