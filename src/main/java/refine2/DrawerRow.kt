/*
 * Common contract for drawer rows, each carrying a source id and fixed row type.
 */
package refine2

import com.ebay.app.domain.refine.model.RefineSourceId
import com.ebay.app.search.refine.models.RalvoLiaRowType

interface DrawerRow {
    val sourceId: RefineSourceId
    val type: RalvoLiaRowType
}
