/*
 * Presents an ad's image URL, title, category and post date as a FormField, drawn by the AdField
 * composable. Image URL and post date may be null.
 */
package app.ad.ui

import androidx.compose.runtime.Composable
import app.adfield.AdField
import app.syi.fielditem.CommonViewData
import app.syi.fielditem.FormField
import com.ebay.app.syi.adform.ui.events.EventFlow

data class AdViewData (
    val commonViewData: CommonViewData,
    val imageUrl: String?,
    val title: String,
    val category: String,
    val postDate: String?,
) : FormField {

    /**
     * Delegates to render, which passes only this object to AdField, so eventFlow goes unused.
     */
    @Composable
    override fun renderEvent(eventFlow: EventFlow) = this.render(eventFlow)

    override val viewData: CommonViewData get() = commonViewData

    /**
     * Always null, and setValue2 ignores its input, so this field never carries or accepts a form
     * value.
     */
    override val rawValue: Any? get() = null

    override fun setValue2(`object`: Any?) {
    }

    @Composable
    fun render(eventFlow: EventFlow) = AdField(data = this)
}
