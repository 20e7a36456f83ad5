/*
 * A drawer row tied to a refine source whose type is always BLANK.
 */
package refine2

import com.ebay.app.domain.refine.model.RefineSourceId
import com.ebay.app.search.refine.models.RalvoLiaRowType

data class RalvoLiaBlankSpaceRow(
    override val sourceId: RefineSourceId
) : DrawerRow {
    override val type: RalvoLiaRowType = RalvoLiaRowType.BLANK
}
