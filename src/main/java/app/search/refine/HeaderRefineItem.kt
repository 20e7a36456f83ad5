/*
 * Supplies a title-only header row for the refine drawer, with a HEADER source id, no summary and,
 * in the default layout, a single HeaderRow.
 */
package app.search.refine

import com.ebay.app.domain.refine.model.RefineSourceId
import com.ebay.app.search.models.SearchParameters
import refine2.DrawerRow
import refine2.RalvoLiaHeaderRow as HeaderRow

open class HeaderRefineItem(private val title: String? = null) : RalvoLiaItem(){
    override fun createItem(): DrawerRow {
        // The nullable title goes to the row as it is; only getTitle turns null into an empty
        // string.
        return HeaderRow(getSourceId(),title)
    }
    override fun getTitle(): String {
        return title ?: ""
    }

    override fun getSummary(): String {
        return ""
    }

    override fun processInitialization(searchParameters: SearchParameters, collapseView: Boolean): List<DrawerRow> {
        super.processInitialization(searchParameters, collapseView)
        return buildItems()
    }

    override fun getSourceId(): RefineSourceId  = RefineSourceId(RefineSourceId.Type.HEADER, null)
}
