package refine

import com.ebay.app.search.models.SearchParameters

/**
 * Told by [RefineEventBus] when another screen part changed the current search parameters.
 */
interface AdRefineListener {
    fun onSearchParametersChanged(changedSearchParameters: SearchParameters?)
}
