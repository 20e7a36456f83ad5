/*
 * Quick-filter row holding a hint and current text; reset is the only var, so it can change after
 * construction.
 */
package refine2

import com.ebay.app.domain.refine.model.RefineSourceId
import com.ebay.app.search.refine.models.RalvoLiaRowType

data class RalvoLiaQuickFilterRow(
    override val sourceId: RefineSourceId,
    val hint: String,
    val text: String = "",
    var reset: Boolean = false,
    val contentDescription: String = "",
    val showExtraButton: Boolean = false
): DrawerRow {
    /**
     * Body property, so excluded from data-class equality.
     */
    override val type = RalvoLiaRowType.QUICK_FILTER
}
