package refine

import com.ebay.app.search.models.SearchParameters
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Shares the current search parameters between the parts of the search screens (toolbar chips,
 * refine, save search). The sender of a change is not called back.
 */
class RefineEventBus {

    private val listeners = CopyOnWriteArraySet<AdRefineListener>()

    var searchParameters: SearchParameters? = null
        private set

    fun register(listener: AdRefineListener) {
        listeners.add(listener)
    }

    fun unregister(listener: AdRefineListener) {
        listeners.remove(listener)
    }

    /** Stores the parameters as the current ones without telling the listeners. */
    fun updateSearchParameters(source: AdRefineListener?, parameters: SearchParameters?) {
        searchParameters = parameters
    }

    /** Stores the parameters and tells every listener except the sender. */
    fun notifySearchParametersChanged(source: AdRefineListener?, parameters: SearchParameters?) {
        searchParameters = parameters
        listeners.filter { it !== source }.forEach { it.onSearchParametersChanged(parameters) }
    }

    companion object {
        private val sharedInstance by lazy { RefineEventBus() }

        @JvmStatic
        fun getInstance(): RefineEventBus = sharedInstance
    }
}
