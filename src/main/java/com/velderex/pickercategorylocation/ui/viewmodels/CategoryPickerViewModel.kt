/*
 * Keeps the category picker's Compose-observable state: the selected id and a flat list of
 * CategoryItem rows. refreshItems rebuilds the rows from getPath(selectedId): the root, the
 * ancestors listed in idArray, then the item's children. Each row gets an item count, a left
 * indent from its tree depth and a chevron icon. Counts come from the last setCategoriesCounts
 * call and show "0" until one is made.
 */
package com.velderex.pickercategorylocation.ui.viewmodels

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import app.picker.CategoryItem
import category.repository.CategoryRepository
import com.velderex.categorylocation.models.HierarchicalItem
import com.velderex.categorylocation.models.category.Category
import com.velderex.meteor.R
import com.velderex.pickercategorylocation.api.models.CategoriesCount
import java.io.Serializable

class CategoryPickerViewModel(
    private val categoryRepository: CategoryRepository
) : ViewModel() {

    private val multiselection: MutableState<Boolean> = mutableStateOf(false)
    var selectedId: String by mutableStateOf("0")
    val categories = mutableStateListOf<CategoryItem>()
    private var categoriesCounts: List<CategoriesCount> = emptyList()


    private fun getCategory(id: String?): Category {
        // The cast throws if the repository returns anything other than a Category, including
        // null.
        return categoryRepository.getItemById(id) as Category
    }

    private fun getIndent(pathLocation: HierarchicalItem<*>): Int {
        // Depths 0 and 1 both get no indent, and each deeper level adds 16. For example, treeDepth
        // 3 gives (3 - 1) * 16 = 32.
        return (maxOf(pathLocation.treeDepth - 1, 0)) * 16
    }

    private fun countFor(id: String?): String {
        // If ids repeat, the first matching entry wins. An id with no entry shows "0".
        return categoriesCounts.find { it.categoryId == id }?.count ?: "0"
    }

    fun setCategoriesCounts(categoriesCount: Serializable) {
        // Anything other than an ArrayList replaces the stored counts with an empty list.
        categoriesCounts = if (categoriesCount is ArrayList<*>) {
            categoriesCount.mapNotNull { item ->
                try {
                    // Fields are picked by their position in declaredFields, not by name: index 1
                    // is read as the category id and index 2 as the count. They are made
                    // accessible so private fields can be read.
                    val field1 = item?.javaClass?.declaredFields?.getOrNull(1)
                    field1?.isAccessible = true
                    val categoryId = field1?.get(item)

                    val field2 = item?.javaClass?.declaredFields?.getOrNull(2)
                    field2?.isAccessible = true
                    val count = field2?.get(item)

                    // Entries without an id are dropped. A null count becomes "0".
                    if (categoryId != null) {
                        CategoriesCount(
                            categoryId.toString(),
                            count?.toString() ?: "0"
                        )
                    } else {
                        null
                    }
                } catch (e: Exception) {
                    Log.e("CategoryPickerVM", "Failed to map CategoriesCount", e)
                    null
                }
            }
        } else {
            emptyList()
        }
    }

    fun selectCategory(id: String?) {
        // A null id is ignored. A non-null id becomes the selection, and the rows are rebuilt.
        if (id != null) {
            selectedId = id
            refreshItems()
        }
    }

    /**
     * Only the selection changes here. The rows stay as they are until refreshItems runs.
     */
    fun selectId(id: String) {
        selectedId = id
    }

    fun setMultiselection(multiselection: Boolean) {
        this.multiselection.value = multiselection
    }

    /**
     * Get list of [Category] from given [id]
     * @param id : String with identity to retrieve their path object
     * @return [List] with categories which are from level zero to selected [id], followed by its children
     */
    fun getPath(id: String): List<Category> {
        val item = getCategory(id)

        // For example, an item whose idArray has 2 entries and that has 3 children gives 1 + 2 + 3
        // = 6 categories.
        return listOf(getCategory("0")) +
                item.idArray.map { getCategory(it) } +
                item.children
    }

    /**
     * Refresh the categories list
     */
    fun refreshItems() {
        // The old rows are cleared first so rows are not duplicated. Because the list is snapshot
        // state, observers recompose with the new rows.
        categories.clear()
        val list = getPath(selectedId)

        categories.addAll(list.map { item ->
            CategoryItem(
                id = item.id,
                name = item.name,
                parent = item.parent?.name,
                itemsCount = countFor(item.id),
                paddingLeft = getIndent(item),
                icon = getChevronIcon(item, list)
            )
        })
    }

    fun getChevronIcon(pathLocation: HierarchicalItem<*>, pathList: List<HierarchicalItem<*>>): Int {
        // A row gets the down chevron only if it has children and sits at the deepest depth in the
        // list. For example, with depths 0, 1, 2, 3, 3, only a depth-3 row with children points
        // down. The selected depth-2 row points up.
        return if (pathLocation.children.isNotEmpty() &&
            pathLocation.treeDepth == pathList.maxOfOrNull { item -> item.treeDepth }
        ) {
            R.drawable.ic_meteor_chevron_down
        } else {
            R.drawable.ic_meteor_chevron_up
        }
    }
}
