/*
 * Event carrying refreshed drawer rows plus optional search parameters; both fields are mutable.
 */
package landavex

import com.ebay.app.search.models.SearchParameters
import refine2.DrawerRow

data class RalvoLiaAsyncSourceUpdateEvent(var list: List<DrawerRow>, var searchParameters: SearchParameters? = null)
