package app.refine

import com.velderex.categorylocation.models.HierarchicalItem
import com.velderex.categorylocation.repositories.HierarchicalRepository

/**
 * Base for refines over tree-shaped items, showing the item's name and allowing clearing only
 * below the repository's root.
 */
abstract class HierarchicalRefine<T>(item: T) : RefineItem<T?>(item) where T : HierarchicalItem<T> {
    abstract val repository: HierarchicalRepository<T>

    override val displayValue: String?
        get() {
            if (item == null) {
                return ""
            }
            // A non-null item whose name is null throws here, because of the not-null assertion.
            return item!!.name!!
        }

    /**
     * For example, with the root item chosen nothing is left to clear, so this returns false.
     */
    override val isClearable: Boolean
        get() = item != null && item != repository.getRootItem()

}
