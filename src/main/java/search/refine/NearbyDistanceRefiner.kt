/*
 * Handles the maximum-distance row for SearchRefiner. It switches on when a search has no specific
 * location but spans several locations, or one broad location with sub-locations. While on, it
 * strips the distance rows and sets distance to "0". Once the condition stops holding, it restores
 * a distance from nearby-location data or the saved preference and reinserts the rows next to the
 * source that precedes them.
 */
package search.refine

import android.content.Context
import app.prefs2.PreferenceStore
import app.refinesearch.filters.RefineRow
import app.refinesearch.models.RefineNearbyLocationData
import app.refinesearch.models.RefineSource
import com.drarotor.au.app.refinesearches.models.RefineSourceId
import com.drarotor.au.app.refinesearches.models.SearchParameters
import com.drarotor.au.app.refinesearches.models.SearchParametersFactory2.SearchParametersBuilder
import com.velderex.categorylocation.repositories.location.LocationRepository

// Applies to RefineSourceId.Type.MAX_DISTANCE sourceId row.
internal class NearbyDistanceRefiner(
	private val context: Context,
	private val ebayPrefs: PreferenceStore,
	private val locationRepository: LocationRepository
) : SearchRefiner() {

	override fun resetDistance(searchParameters: SearchParameters): SearchParameters {
		return SearchParametersBuilder(searchParameters)
			.setDistance("0")
			.build()
	}

	override fun removeMaxDistanceRows(rowList: List<RefineSource>) =
		rowList.filterNot { it.sourceId.type == RefineSourceId.Type.MAX_DISTANCE }.toMutableList()

	override fun applyNearbyLocation(searchParameters: SearchParameters, nearbyLocationData: RefineNearbyLocationData?): SearchParameters {
		// Fallback chain: the nearby data's maxDistance, else the stored "searchDistance"
		// preference, else "25".
		val distance = nearbyLocationData?.maxDistance ?: ebayPrefs.getString(context, "searchDistance", "25")
		return SearchParametersBuilder(searchParameters)
			.setDistance(distance)
			.build()
	}

	override fun addDistanceRows(
		rowList: MutableList<RefineSource>,
		searchParameters: SearchParameters,
		dataSourceList: List<RefineRow>
	): List<RefineSource> {
		return insertRows(rowList, dataSourceList, searchParameters, RefineSourceId.Type.MAX_DISTANCE)
	}

	override fun shouldApplyRefine(searchParameters: SearchParameters) = isNearbyRefineNeeded(searchParameters)

	override fun onRefineStart(searchParameters: SearchParameters) {
		// Do nothing
	}

	/**
	 * More than one location id returns true without a lookup, and no ids returns false. With
	 * exactly one id, the result is true only if the repository finds it with children and level
	 * at most 3. For example, level 3 with sub-locations gives true, while level 4 or an unknown
	 * id gives false.
	 */
	fun isNearbyRefineNeeded(searchParameters: SearchParameters): Boolean {
		if (searchParameters.hasLocation())
			return false

		searchParameters.locationValues.also {
			if (it.size > 1)
				return true

			if (it.isEmpty())
				return false

			val location = locationRepository.getItemById(it[0])
			return location != null && location.children.isNotEmpty() && location.locationLevel <= 3
		}
	}

	companion object {
		const val ROW_LIMIT = 8
	}
}
