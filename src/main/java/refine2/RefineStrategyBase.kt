package refine2

import checker.SearchParametersChecker
import com.ebay.app.common.utils.StateUtils
import com.ebay.app.domain.refine.model.RefineSourceId
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.search.models.SearchParametersFactory

/**
 * This is the base class for RefineStrategy implementation
 *
 *  @param searchParametersChecker The checker to trigger the strategy based on the search parameters
 */
abstract class RefineStrategyBase(
    private val searchParametersChecker: SearchParametersChecker,
    private val stateUtils: StateUtils
) : RefineStrategy() {
    /**
     * Reset the search parameters to trigger the strategy
     *
     * @param searchParameters The search parameters to reset
     */
    override fun resetParameters(searchParameters: SearchParameters): SearchParameters {
        // Max distance stays "0" while the strategy is active;
        // MaxDistanceStrategy.restoreParameters writes a real value back when it deactivates.
        return SearchParametersFactory.Builder(searchParameters)
            .setMaxDistance("0")
            .build()
    }

    /**
     * Remove unused rows during the strategy. In this strategy, we remove the MaxDistance rows.
     *
     * @param rowList The list of rows to be processed
     * @return The list of rows after removing the unused rows
     */
    override fun removeRows(rowList: List<DrawerRow>): List<DrawerRow> {
        // Drops every MAX_DISTANCE row wherever it sits and keeps the other rows in order. The
        // result is a new list; rowList itself is not modified.
        return rowList.filter { it.sourceId.type != RefineSourceId.Type.MAX_DISTANCE }.toList()
    }

    /**
     * Check if the strategy is triggered by search parameters
     *
     * @param searchParameters The search parameters to check
     * @return True if the strategy is triggered, otherwise false
     */
    override fun isTriggered(searchParameters: SearchParameters): Boolean {
        // Activation depends only on the checker; this class adds no condition of its own.
        return searchParametersChecker.isTriggered(searchParameters)
    }

    /**
     * Perform actions when activating the strategy. In this strategy, we don't perform any actions.
     *
     * @param searchParameters The search parameters to be processed
     */
    override fun onActivate(searchParameters: SearchParameters) {
        // Do nothing
    }
}
