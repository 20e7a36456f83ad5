/*
 * Maps a Component to AdViewData, returning null when its common view data, addTag or color is
 * absent.
 */
package app.ad.ui

import app.component.Component
import app.syi.fielditem.CommonViewData
import com.ebay.app.syi.adform.viewmodel.toCommonViewData

fun Component.toAdViewData(): AdViewData? {
    val baseViewData: CommonViewData = this.toCommonViewData() ?: return null
    // The title comes from addTag and the category from color; a missing attributes object also
    // yields null.
    val title = this.componentAttributes?.addTag ?: return null
    val category = this.componentAttributes?.color ?: return null
    // Unlike title and category, these two stay null when absent rather than aborting.
    val postDate = this.componentAttributes?.subRichTextInfo
    val imageUrl = this.componentAttributes?.thumbnail
    return AdViewData(baseViewData, imageUrl, title, category, postDate)
}
