package refine2

import checker.SearchParametersChecker
import com.ebay.app.common.utils.StateUtils
import com.ebay.app.domain.refine.model.RefineSourceId
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.search.models.SearchParametersFactory
import app.search.refine.RalvoLiaItem

/**
 * The MaxDistanceStrategy is used to handle the filter of MaxDistance
 *
 */
class MaxDistanceStrategy(
    private val searchParametersChecker: SearchParametersChecker = SearchParametersChecker(),
    private val stateUtils: StateUtils = StateUtils()
) : RefineStrategyBase(searchParametersChecker, stateUtils) {

    /**
     *  Restore the search parameters MaxDistance value if we remove the row from the pane
     *
     *  @param searchParameters The search parameters to process
     *  @param nearbyLocationData The nearby location detection data holder
     */
    override fun restoreParameters(
        searchParameters: SearchParameters,
        nearbyLocationData: GeoCoordinates?
    ): SearchParameters {
        // Nearby location distance wins. stateUtils.getSearchDistance() is used only when
        // nearbyLocationData is null. Either value replaces the "0" set by resetParameters.
        return SearchParametersFactory.Builder(searchParameters)
            .setMaxDistance(nearbyLocationData?.distance ?: stateUtils.getSearchDistance())
            .build()
    }

    /**
     * Restore distance row if we remove it from the pane
     *
     * @param rowList          The list of rows to be processed
     * @param searchParameters The search parameters to be used
     * @param dataSourceList   The data source list to find the insert index
     * @return The updated row list
     */
    override fun restoreRows(
        rowList: MutableList<DrawerRow>,
        searchParameters: SearchParameters,
        dataSourceList: List<RalvoLiaItem>
    ): List<DrawerRow> {
        // Re-inserts the MAX_DISTANCE rows, built from the restored parameters, after the source
        // that precedes it in dataSourceList. This does nothing if such a row already exists.
        return insertSourceRow(rowList, dataSourceList, searchParameters, RefineSourceId.Type.MAX_DISTANCE)
    }
}
