/*
 * Switch row whose title, nullable icon resource id and checked state must all be supplied.
 */
package refine2

import com.ebay.app.domain.refine.model.RefineSourceId
import com.ebay.app.search.refine.models.RalvoLiaRowType

data class RalvoLiaSwitchRow(
    override val sourceId: RefineSourceId,
    val title: String,
    val iconResId: Int?,
    val checked: Boolean
): DrawerRow {
    override val type = RalvoLiaRowType.SWITCH
}
