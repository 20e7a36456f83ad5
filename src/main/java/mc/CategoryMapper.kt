package mc

import app.api.proxy.Mapper
import com.ebay.app.common.categories.models.Category
import com.velderex.categorylocation.api.models.category.PapiCategory

/**
 * Maps the PAPI category tree onto the app's Category tree; the external id falls back to the
 * localized name, a missing or non-numeric max location level becomes -1.
 */
class CategoryMapper : Mapper<Category?, PapiCategory> {
    override fun mapFromRaw(rawValue: PapiCategory?): Category? = rawValue?.let { map(it, null) }

    private fun map(raw: PapiCategory, parent: Category?): Category {
        val idName = if (raw.externalId.isNullOrEmpty()) raw.localizedName else raw.externalId
        val category = Category(parent, raw.id, raw.localizedName, idName, raw.maxLocationLevel?.toIntOrNull() ?: -1)
        category.setChildItems(raw.children.orEmpty().filter { !it.id.isNullOrEmpty() }.map { map(it, category) })
        return category
    }
}
