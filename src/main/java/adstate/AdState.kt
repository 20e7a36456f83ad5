/*
 * A sealed set of four states; only Loaded carries a value, a list of RefineSource.
 */
package adstate

import app.refinesearch.models.RefineSource

sealed class AdState {
    object Loading : AdState()
    object Empty : AdState()
    class Loaded(val list: List<RefineSource>) : AdState()
    object Error : AdState()
}
