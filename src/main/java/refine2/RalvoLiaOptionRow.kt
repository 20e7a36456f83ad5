/*
 * Option row; only sourceId and title are required, and every other field defaults to empty text
 * or false.
 */
package refine2

import com.ebay.app.domain.refine.model.RefineSourceId
import com.ebay.app.search.refine.models.RalvoLiaRowType

data class RalvoLiaOptionRow(
    override val sourceId: RefineSourceId,
    val title: String,
    val subtitle: String = "",
    val childCount: String = "",
    val isParent: Boolean = false,
    val isNoResults: Boolean = false,
    val checked: Boolean = false,
    val backingData: String = "",
    val contentDescription: String = "",
    val usesIcon: Boolean = false
): DrawerRow {
    /**
     * Declared in the body, so it is left out of data-class equals, hashCode, copy and toString.
     */
    override val type = RalvoLiaRowType.OPTION
}
