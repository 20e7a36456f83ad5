package refine2

import com.ebay.app.domain.refine.model.RefineSourceId
import com.ebay.app.search.models.SearchParameters
import app.search.refine.RalvoLiaItem
import kotlin.math.max

/**
 * This is the base class of RefineStrategy to handle the special scenario when user select MaxDistance filter
 *
 */
abstract class RefineStrategy {
    /**
     * True while the last apply was triggered. onActivate runs once per activation, and restore
     * runs only on the switch from triggered to not triggered. Not synchronized.
     */
    private var active = false

    /**
     * Apply the strategy to the row list and search parameters
     *
     * @param rowList                The row list to apply the strategy
     * @param searchParameters       The search parameters to apply the strategy
     * @param dataSourceList         The data source list to find the insert index when restoring rows
     * @param nearbyLocationData     The nearby location data used when restoring the search parameters
     * @return A pair of updated row list and search parameters
     */
    fun apply(
        rowList: MutableList<DrawerRow>,
        searchParameters: SearchParameters,
        dataSourceList: List<RalvoLiaItem>,
        nearbyLocationData: GeoCoordinates?,
    ): Pair<List<DrawerRow>, SearchParameters> {
        if (isTriggered(searchParameters)) {
            // onActivate fires only on the first triggered call. Rows and parameters are still
            // reduced on every triggered call, because the caller may pass them in fresh each
            // time.
            if (!active) {
                onActivate(searchParameters)
            }
            active = true
            val updatedRowList = removeRows(rowList)
            val updatedParameters = resetParameters(searchParameters)
            return Pair(updatedRowList, updatedParameters)
        } else if (active) {
            active = false
            // Parameters are restored first, because restoreRows builds the re-inserted rows from
            // the updated parameters.
            val updatedParameters = restoreParameters(searchParameters, nearbyLocationData)
            val updatedRowList = restoreRows(rowList, updatedParameters, dataSourceList)
            return Pair(updatedRowList, updatedParameters)
        } else {
            // Not triggered and not active: the same list and parameters are returned unchanged.
            return Pair(rowList, searchParameters)
        }
    }

    /**
     * Reset the search parameters to apply the strategy
     *
     * @param searchParameters The search parameters to reset
     */
    protected abstract fun resetParameters(searchParameters: SearchParameters): SearchParameters

    /**
     * Remove unused rows during the strategy
     *
     * @param rowList The list of rows to be processed
     * @return The list of rows after removing unused rows
     */
    protected abstract fun removeRows(rowList: List<DrawerRow>): List<DrawerRow>

    /**
     * Restore the search parameters to revert the strategy
     *
     * @param searchParameters   The search parameters to restore
     * @param nearbyLocationData The nearby location data to determine the MaxDistance value
     * @return The restored search parameters
     */
    protected abstract fun restoreParameters(
        searchParameters: SearchParameters,
        nearbyLocationData: GeoCoordinates?
    ): SearchParameters

    /**
     * Restore the row list during strategy revert
     *
     * @param rowList          The list of rows to be restored
     * @param searchParameters The search parameters to be used
     * @param dataSourceList   The data source list to find the insert index
     * @return The restored row list
     */
    protected abstract fun restoreRows(
        rowList: MutableList<DrawerRow>,
        searchParameters: SearchParameters,
        dataSourceList: List<RalvoLiaItem>
    ): List<DrawerRow>

    /**
     * Check if the strategy is triggered by search parameters
     *
     * @param searchParameters The search parameters to check
     * @return True if the strategy is triggered, otherwise false
     */
    protected abstract fun isTriggered(searchParameters: SearchParameters): Boolean

    /**
     * Perform actions when activating the strategy
     *
     * @param searchParameters The search parameters to be processed
     */
    protected abstract fun onActivate(searchParameters: SearchParameters)

    /**
     * Find the data source id based on the source type
     * @param dataSourceList The data source list to find the data source id
     * @param sourceType     The source type to search
     */
    private fun findDataSourceId(
        dataSourceList: List<RalvoLiaItem>,
        sourceType: RefineSourceId.Type
    ): RefineSourceId {
        // indexOfFirst gives -1 when the type is absent, so this becomes -2; it becomes -1 when
        // the type is first. Both are clamped to 0. For example, [A, B, MAX_DISTANCE] gives 1,
        // which is B's id. An empty dataSourceList throws here; insertSourceRow only calls this
        // after finding the type in the list.
        val itemBeforeMaxDistance = dataSourceList.indexOfFirst { it.getSourceId().type == sourceType } - 1
        return dataSourceList[max(itemBeforeMaxDistance, 0)].getSourceId()
    }

    /**
     * Find the index to insert the MaxDistance row during strategy revert
     *
     * @param rowList        The list to search for the insert index
     * @param dataSourceList The data source list to find the data source id
     * @param sourceType     The source type to search
     * @return The index to insert the row, or -1 if not found
     */
    protected fun findInsertIndex(
        rowList: List<DrawerRow>,
        dataSourceList: List<RalvoLiaItem>,
        sourceType: RefineSourceId.Type
    ): Int {
        val sourceId = findDataSourceId(dataSourceList, sourceType)
        // This matches only when the type is first in dataSourceList, so the row goes at the top.
        if (sourceId.type == sourceType) {
            return 0
        }
        // The scan runs from the end, so the last row of the preceding source is the anchor when
        // that source spans several rows.
        val iterator = rowList.listIterator(rowList.size)
        while (iterator.hasPrevious()) {
            if (sourceId == iterator.previous().sourceId) {
                // After previous(), nextIndex() is the matched row's index; adding 1 inserts right
                // after it. For example, a match at 3 returns 4.
                return iterator.nextIndex() + 1
            }
        }
        // The preceding source has no row in rowList; the caller then appends.
        return -1
    }

    /**
     * Insert the row to the row list
     *
     * @param rowList          The list of rows to be processed
     * @param dataSourceList   The data source list to find the insert index
     * @param searchParameters The search parameters to be used
     * @param sourceType       The source type to search
     * @return The updated row list
     */
    protected fun insertSourceRow(
        rowList: MutableList<DrawerRow>,
        dataSourceList: List<RalvoLiaItem>,
        searchParameters: SearchParameters,
        sourceType: RefineSourceId.Type,
    ): List<DrawerRow> {
        // Nothing is inserted into an empty list.
        if (rowList.isEmpty()) return rowList
        // The insert is skipped when a row of this type already exists, so repeated restores never
        // duplicate it.
        if (rowList.none { it.sourceId.type == sourceType }) {
            val dataSource =
                dataSourceList.firstOrNull { it.getSourceId().type == sourceType }
            // With no data source of this type, the list is returned unchanged.
            dataSource?.let {
                val insertIndex = findInsertIndex(rowList, dataSourceList, sourceType)
                if (insertIndex == -1) {
                    // No anchor row was found, so the initialized rows go at the end.
                    rowList.addAll(it.processInitialization(searchParameters))
                } else {
                    rowList.addAll(insertIndex, it.processInitialization(searchParameters))
                }
            }
        }
        // The same mutable list passed in is modified and returned.
        return rowList
    }
}
