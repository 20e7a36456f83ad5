/*
 * Adapts the generic hierarchical repository to categories. It maps raw PapiCategory objects to
 * Category items, supplies a root labelled from string resources, filters top-level items and
 * patches one item's idName after the lookup loads. The helpers resolve ids through getItemById
 * and step up one parent link.
 */
package category.repository

import android.content.Context
import app.prefs2.PreferenceStore
import category2.CategoryMapper
import com.velderex.categorylocation.R
import com.velderex.categorylocation.api.models.category.PapiCategory
import com.velderex.categorylocation.category.CategoryCacheSpec
import com.velderex.categorylocation.category.CategoryRetriever
import com.velderex.categorylocation.models.category.Category
import com.velderex.categorylocation.repositories.HierarchicalRepository
import dispatch.CoroutineDispatchers

class CategoryRepository(
    dispatcher: CoroutineDispatchers,
    categoryFileCache: CategoryCacheSpec,
    categoryRetriever: CategoryRetriever,
    ebayPrefs: PreferenceStore,
    private val context: Context,
    private val categoryMapper: CategoryMapper
) : HierarchicalRepository<Category>(categoryFileCache, dispatcher, categoryRetriever, ebayPrefs) {

    companion object

    private fun getAllAdsLabel(): String {
        return context.getString(R.string.AllAds)
    }

    protected override suspend fun onRootLoaded() {}

    /**
     * If an item with id "55555" exists after the lookup loads, its idName is overwritten with the
     * resource string; otherwise nothing changes.
     */
    protected override suspend fun onLookupLoaded() {
        findItem("55555")?.let {
            it.idName = context.getString(R.string.FreebieExtId)
        }
    }

    protected override fun createRootItem(): Category {
        return Category(null, "0", getAllAdsLabel(), "", -1)
    }

    fun getParentId(currentCategoryId: String): String? {
        val current = getItemById(currentCategoryId)
        val parentCategory = current?.parent
        return parentCategory?.id
    }

    fun getCategoryPathName(categoryId: String): String {
        val category = getItemById(categoryId)
        val parent = category?.parent
        // String concatenation prints missing values as "null", so a category without a parent
        // gives "null > Cars" and an unknown id gives "null > null".
        return "" + parent?.name + " > " + category?.name
    }

    fun getSelectedId(): String? {
        return getRootItem().id
    }

    /**
     * Rejects leaf top-level items: an item needs at least one child plus a non-empty name and id.
     */
    protected override fun isItemValid(topLevelCategory: Category): Boolean {
        return topLevelCategory.children.isNotEmpty() && !topLevelCategory.name.isNullOrEmpty() && !topLevelCategory.id.isNullOrEmpty()
    }

    protected override fun getLogTag(): String {
        return CategoryRepository::class.java.simpleName
    }

    /**
     * Any input that is not a PapiCategory, null included, parses to null.
     */
    override fun parseRawItem(rawData: Any?): Category? {
        return if (rawData is PapiCategory) {
            categoryMapper.run { rawData.toCategory() }
        } else {
            null
        }
    }
}
