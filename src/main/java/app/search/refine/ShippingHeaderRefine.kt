/*
 * Shows the shipping section header only when the search metadata carries an attribute whose name,
 * up to its first dot, is offer_shipping, as with offer_shipping.a or a plain offer_shipping;
 * missing or empty metadata hides it.
 */
package app.search.refine

import com.ebay.app.search.chips.models.RefineSourceId
import com.ebay.app.search.chips.models.RefineSourceId.Type
import com.ebay.app.search.models.SearchMetaData
import refine2.DrawerRow

internal class ShippingHeaderRefine(title: String) : HeaderRefineItem(title) {

    override val sourceId: RefineSourceId
        get() = RefineSourceId(Type.HEADER_SHIPPING, null)

    override fun onSearchMetaData(searchMetaData: SearchMetaData?): List<DrawerRow> {
        val attributes = searchMetaData?.attributesList
        val hasFilter = if (attributes.isNullOrEmpty()) {
            false
        } else {
            attributes.any { it.name.substringBefore(".") == "offer_shipping" }
        }

        hidden = !hasFilter
        return super.onSearchMetaData(searchMetaData)
    }
}
