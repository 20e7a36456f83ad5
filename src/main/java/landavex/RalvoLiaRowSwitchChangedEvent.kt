/*
 * Event reporting a row switch toggle with its adapter position, source id and new state.
 */
package landavex

import com.ebay.app.domain.refine.model.RefineSourceId

data class RalvoLiaRowSwitchChangedEvent(val adapterPosition: Int, val sourceId: RefineSourceId?, val checked: Boolean)
