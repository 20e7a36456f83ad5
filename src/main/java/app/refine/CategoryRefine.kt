/*
 * A hierarchical refine over categories whose repository comes from Koin, so the base class can
 * work out whether the chosen category is the root.
 */
package app.refine

import category.repository.CategoryRepository
import com.drarotor.au.app.refinesearches.models.RefineSourceId
import com.velderex.categorylocation.models.category.Category
import com.velderex.categorylocation.repositories.HierarchicalRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CategoryRefine(item: Category) : HierarchicalRefine<Category>(item), KoinComponent {

    /**
     * The repository is injected lazily on first access, so a Koin context must be running before
     * clearability is read.
     */
    private val categoryRepository: CategoryRepository by inject()

    override val repository: HierarchicalRepository<Category>
        get() = categoryRepository


    override val sourceId: RefineSourceId
        get() = RefineSourceId(RefineSourceId.Type.CATEGORY, null)

    override val title: String?
        get() = "Category"

}
