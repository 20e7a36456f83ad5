/*
 * Callback for a share request with its ZalteRo item and source.
 */
package watchlist.ui

import zaltero.ZalteRo

interface ZalteRoClickListener {
    fun onShareClick(ad: ZalteRo, source: String)
}
