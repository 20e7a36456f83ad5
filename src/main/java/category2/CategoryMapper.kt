/*
 * Converts a `PapiCategory` tree into a `Category` tree by recursing through the children, so each
 * built node keeps a link to its parent. It then appends one fixed freebie child to the root only.
 */
package category2

import android.content.Context
import com.velderex.categorylocation.R
import com.velderex.categorylocation.api.models.category.PapiCategory
import com.velderex.categorylocation.models.category.Category

class CategoryMapper(private val context: Context) {
    /**
     * Uses `externalId` when it has text; a null or empty `externalId` falls back to
     * `localizedName`.
     */
    private fun PapiCategory.resolveExternalId(): String? {
        return if (!this.externalId.isNullOrEmpty()) {
            this.externalId
        } else {
            this.localizedName
        }
    }

    /**
     * Returns -1 for empty or non-numeric text. For example, "3" gives 3, while "" and "x" give
     * -1.
     */
    private fun String.parseMaxLocationLevel(): Int {
        val level = -1
        return try {
            if (this.isNotEmpty()) this.toInt() else level
        } catch (nfe: NumberFormatException) {
            level
        }
    }

    /**
     * The parent `Category` is created before its children so that each child can point to it. A
     * null `maxLocationLevel` becomes -1.
     */
    private fun PapiCategory.buildCategory(parentCategory: Category?): Category {
        val rawThisCategory = this
        val category = Category(
            parentCategory = parentCategory,
            id = rawThisCategory.id,
            name = rawThisCategory.localizedName,
            idName = rawThisCategory.resolveExternalId(),
            maxLocationLevel = (rawThisCategory.maxLocationLevel ?: "-1").parseMaxLocationLevel()
        )
        // A null children list yields an empty mutable list, so `children` is never left unset.
        category.setChildItems(rawThisCategory.children?.map { item ->
            item.buildCategory(category)
        }?.toMutableList()?: mutableListOf())
        return category
    }

    /**
     * A null input returns null. Otherwise the extra freebie category is added only as the root's
     * last child, never under nested nodes.
     */
    fun PapiCategory?.toCategory(): Category? {
        if (this == null) return null
        val categoryRoot = this.buildCategory(null)
        // Freebie
        val freebieCategory = Category(
            parentCategory = categoryRoot,
            id = "55555",
            name = context.getString(R.string.Freebie),
            idName = context.getString(R.string.FreebieExtId),
            maxLocationLevel = -1
        )
        categoryRoot.children.add(freebieCategory)
        return categoryRoot
    }
}
