/*
 * Supplies the location filter row: each applySearchParameters call takes the first location id
 * from the search's histogram parameters and then rebuilds the rows, so the display value follows
 * that id. The shown value is not stored. It is resolved through the location repository every
 * time selectedValue is read, so it reflects the repository's current data for the stored id.
 */
package app.refinesearch.filters

import android.content.Context
import com.drarotor.au.app.refinesearches.R
import com.drarotor.au.app.refinesearches.models.RefineSourceId
import com.drarotor.au.app.refinesearches.models.SearchParameters
import com.velderex.analytics.AnalyticsBuilder
import com.velderex.categorylocation.repositories.location.LocationRepository
import app.refinesearch.models.RefineSource
import app.search2.SearchValueFormatter

/**
 * A filter source for [RefineSourceId.Type.LOCATION].
 */
internal class LocationSource(
    context: Context,
    private val locationRepository: LocationRepository,
    analyticsBuilder: AnalyticsBuilder
) : RefineRow(context, analyticsBuilder) {

    /**
     * Holds "-1" before the first apply and whenever the search has no location ids, and that
     * value is passed unchanged to the repository lookup.
     */
    private var locationId: String? = "-1"

    override fun applySearchParameters(searchParameters: SearchParameters): MutableList<RefineSource> {
        super.applySearchParameters(searchParameters)
        updateLocationId(searchParameters)
        // The id must be updated before this call, since the rows read selectedValue and therefore
        // locationId.
        return createRows()
    }

    fun updateLocationId(searchParameters: SearchParameters) {
        this.locationId = if (searchParameters.searchHistogramParameters.locationIds.isNotEmpty())
            searchParameters.searchHistogramParameters.locationIds[0] as String
        else
            "-1"
    }

    override val key2: String get() {
        return ""
    }

    override val dependentKey: String get() {
        return ""
    }

    override val secondaryValue: String get() {
        return ""
    }

    override fun getUnit(): String {
        return ""
    }

    override fun getSubtitle(): String {
        return ""
    }

    override fun getSourceId(): RefineSourceId {
        return RefineSourceId(RefineSourceId.Type.LOCATION, null)
    }

    override val selectedValue: String get() {
        val location = locationRepository.getItemById(locationId)
        return SearchValueFormatter.joinLocationNames(listOf(location))
    }

    override fun getLabel(): String {
        return context.resources.getString(R.string.location)
    }
}
