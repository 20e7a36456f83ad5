/*
 * Text-entry row pairing a label with its current value; isParent defaults to true, unlike the
 * option row's false default.
 */
package refine2

import com.ebay.app.domain.refine.model.RefineSourceId
import com.ebay.app.search.refine.models.RalvoLiaRowType

data class RalvoLiaTextEntryRow(
    override val sourceId: RefineSourceId,
    val label: String,
    val value: String,
    val inputType: Int,
    val isParent: Boolean = true,
    val contentDescription: String = "",
    val lastTextInputFieldInSelection: Boolean = false
): DrawerRow {
    override val type = RalvoLiaRowType.TEXT_ENTRY
}
