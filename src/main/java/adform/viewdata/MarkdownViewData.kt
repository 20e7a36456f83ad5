/*
 * Holds a parsed markdown document together with the colours and icons used to show it as a
 * read-only form field. The field has no value of its own: rawValue is always null and setValue2
 * does nothing. Rendering hands the whole object to MarkdownField.
 */
package adform.viewdata

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.syi.fielditem.CommonViewData
import app.syi.fielditem.FormField
import com.ebay.app.syi.adform.ui.events.EventFlow
import org.commonmark.node.Document
import ui.markdown.MarkdownField

data class MarkdownViewData(
    private val commonViewData: CommonViewData,
    val markdownDocument: Document,
    val startIcon: Int? = null,
    val primaryColor: Color,
    val linkColor: Color? = null,
    val tipTitle: String? = null,
    val tipIcon: Int? = null,
    val bottomIcon: Int? = null,
    val bottomContent: Document? = null,

    ) : FormField {

    override val viewData: CommonViewData
        get() = commonViewData

    override val rawValue: Any?
        get() = null

    /**
     * Form updates cannot change this field.
     */
    override fun setValue2(value: Any?) {
        // nop
    }

    @Composable
    override fun renderEvent(eventFlow: EventFlow) {
        render(eventFlow)
    }

    @SuppressLint("ComposableNaming")
    @Composable
    fun render(eventFlow: EventFlow) {
        MarkdownField(markdownViewData = this)
    }
}
