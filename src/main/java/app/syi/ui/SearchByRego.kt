/*
 * Converts a SearchByRego into a RegoInfo carrying its rego and state.
 */
package app.syi.ui

import com.ebay.app.syi.common.utilites.SearchByRego
import com.ebay.app.syi.motors.regolookup.RegoInfo

fun SearchByRego.toRegoLookup(): RegoInfo {
    return RegoInfo(rego, state)
}
