/*
 * Event reporting a clicked refine chip by its source id, which may be null.
 */
package landavex

import com.ebay.app.domain.refine.model.RefineSourceId

data class RefineChipClickedEvent(val chipId: RefineSourceId?)
