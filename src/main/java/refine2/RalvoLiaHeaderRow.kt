/*
 * A drawer row of type HEADER for a refine source, carrying a nullable title.
 */
package refine2

import com.ebay.app.domain.refine.model.RefineSourceId
import com.ebay.app.search.refine.models.RalvoLiaRowType

data class RalvoLiaHeaderRow(
    override val sourceId: RefineSourceId,
    val title: String?
) : DrawerRow {
    override val type: RalvoLiaRowType = RalvoLiaRowType.HEADER
}
