/*
 * A FormField for a read-only banner that holds a title, a markdown description and an optional
 * drawable id. It carries no user value: rawValue is always null and setValue2 ignores its input.
 * Rendering goes from renderEvent to renderContent to BannerField.
 */
package ui.markdown

import androidx.compose.runtime.Composable
import app.syi.fielditem.CommonViewData
import app.syi.fielditem.FormField
import com.ebay.app.syi.adform.ui.events.EventFlow

class BannerViewData(
    private val commonViewData: CommonViewData,
    val title: String,
    private val description: String,
    val tipIcon: Int?
) : FormField {

    /**
     * This is computed once on first read through the String? extension, which adds a
     * non-breaking-space paragraph at every blank-line break before parsing. It is null if the
     * parser's result is not a Document.
     */
    val markdownContent by lazy { description.parseParagraphs() }

    override val viewData: CommonViewData
        get() = commonViewData
    override val rawValue: Any?
        get() = null

    @Composable
    override fun renderEvent(
        eventFlow: EventFlow
    ) {
        // The eventFlow argument is accepted but BannerField takes no events.
        renderContent(eventFlow)
    }

    @Composable
    fun renderContent(
        eventFlow: EventFlow
    ) {
        BannerField(
            viewData = this,
        )
    }

    override fun setValue2(value: Any?) {
        // None implemented
    }

    override fun toString(): String {
        return "BannerViewData(commonViewData=$commonViewData, title=$title, description=$description, tipIcon=$tipIcon)"
    }

    /**
     * Equality uses the four constructor values, so the lazily parsed document never affects it.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BannerViewData) return false
        if (commonViewData != other.commonViewData) return false
        if (title != other.title) return false
        if (description != other.description) return false
        if (tipIcon != other.tipIcon) return false
        return true
    }

    /**
     * This hashes the same four fields as equals, and a null tipIcon counts as 0.
     */
    override fun hashCode(): Int {
        var result = commonViewData.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + (tipIcon?.hashCode() ?: 0)
        return result
    }
}
