/*
 * Base class that switches a row refinement on and off as search parameters change, remembering in
 * active whether it is applied. On each refine call it checks shouldApplyRefine. Entering the
 * refined state calls onRefineStart once, and every refined call then removes rows and resets
 * distance. Leaving it applies the nearby location and reinserts rows once, while an inactive,
 * unrefined call passes the inputs through untouched. insertRows lets subclasses put a data
 * source's rows back after the source that precedes it.
 */
package search.refine

import app.refinesearch.filters.RefineRow
import app.refinesearch.models.RefineNearbyLocationData
import app.refinesearch.models.RefineSource
import com.drarotor.au.app.refinesearches.models.RefineSourceId
import com.drarotor.au.app.refinesearches.models.SearchParameters

internal abstract class SearchRefiner {

	/**
	 * Persists between refine calls, so the result depends on the previous call as well as the
	 * current parameters.
	 */
	private var active = false

	protected abstract fun resetDistance(searchParameters: SearchParameters): SearchParameters

	protected abstract fun removeMaxDistanceRows(rowList: List<RefineSource>): List<RefineSource>

	protected abstract fun applyNearbyLocation(searchParameters: SearchParameters, nearbyLocationData: RefineNearbyLocationData?): SearchParameters

	protected abstract fun addDistanceRows(
		rowList: MutableList<RefineSource>,
		searchParameters: SearchParameters,
		dataSourceList: List<RefineRow>
	): List<RefineSource>

	/**
	 * For example, with data sources [A, B, MAX_DISTANCE, C] and rows [A, A, B, B, C], this finds
	 * B and returns 3 + 1 = 4. If the type is the first data source, it returns 0. If no row
	 * carries the preceding id, indexOfLast gives -1, so the rows go at 0.
	 */
	private fun findInsertIndex(rowList: List<RefineSource>, dataSourceList: List<RefineRow>, sourceType: RefineSourceId.Type): Int {
		val dataSourceIndex = findSourceId(dataSourceList, sourceType)
		return if (dataSourceIndex.type == sourceType) 0 else rowList.indexOfLast { dataSourceIndex == it.sourceId } + 1
	}

	// Source id of the data source placed just before the one of the given type
	private fun findSourceId(dataSourceList: List<RefineRow>, sourceType: RefineSourceId.Type): RefineSourceId {
		val dataSourceItemIndex = dataSourceList.indexOfFirst { it.getSourceId().type == sourceType }
		// A type found at index 0, or not found at all (-1), both clamp to index 0, so the first
		// data source is used.
		val dataSourceIndex = maxOf(dataSourceItemIndex - 1, 0)
		return dataSourceList[dataSourceIndex].getSourceId()
	}

	protected abstract fun shouldApplyRefine(searchParameters: SearchParameters): Boolean

	protected abstract fun onRefineStart(searchParameters: SearchParameters)

	fun refine(rowList: MutableList<RefineSource>, searchParameters: SearchParameters, dataSourceList: List<RefineRow>, nearbyLocationData: RefineNearbyLocationData?): Pair<List<RefineSource>, SearchParameters> {
		return if (shouldApplyRefine(searchParameters)) {
			if (!active) {
				onRefineStart(searchParameters)
			}
			active = true
			// While active, every call strips the distance rows again, because the incoming row
			// list may contain them.
			removeMaxDistanceRows(rowList) to resetDistance(searchParameters)
		} else {
			if (active) {
				active = false
				val nearbySearchParam = applyNearbyLocation(searchParameters, nearbyLocationData)
				// Distance rows are restored only on the transition out of the refined state, and
				// they use the parameters that already carry the restored distance.
				addDistanceRows(rowList, nearbySearchParam, dataSourceList) to nearbySearchParam
			} else {
				return rowList to searchParameters
			}
		}
	}

	/**
	 * An empty row list is returned as is, leaving nothing to anchor to. Rows are skipped if any
	 * row of the type is already present, which prevents duplicates, and the inserted rows are
	 * built from the given parameters.
	 */
	protected fun insertRows(rowList: MutableList<RefineSource>, dataSourceList: List<RefineRow>, searchParameters: SearchParameters, sourceType: RefineSourceId.Type): MutableList<RefineSource> {
		if (rowList.isEmpty())
			return rowList

		var shouldInsert = true
		rowList.forEach {
			if (it.sourceId.type == sourceType) {
				shouldInsert = false
			}
		}

		if (shouldInsert) {
			dataSourceList
				.firstOrNull { it.getSourceId().type == sourceType }
				?.also {
					val insertIndex = findInsertIndex(rowList, dataSourceList, sourceType)
					if (insertIndex != -1) {
						rowList.addAll(insertIndex, it.applySearchParameters(searchParameters))
					} else {
						rowList.addAll(it.applySearchParameters(searchParameters))
					}
				}
		}

		return rowList
	}
}
