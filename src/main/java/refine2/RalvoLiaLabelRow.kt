/*
 * A drawer row of type LABEL that pairs a label with a value; the suffix defaults to empty and
 * expanded defaults to false.
 */
package refine2

import com.ebay.app.domain.refine.model.RefineSourceId
import com.ebay.app.search.refine.models.RalvoLiaRowType

data class RalvoLiaLabelRow(
    override val sourceId: RefineSourceId,
    val label: String,
    val value: String,
    val valueSuffix: String = "",
    val expanded: Boolean = false
) : DrawerRow {
    override val type: RalvoLiaRowType = RalvoLiaRowType.LABEL
}
