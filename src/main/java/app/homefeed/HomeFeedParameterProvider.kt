package app.homefeed

import com.ebay.app.common.utils.GeoLocator
import com.ebay.app.common.utils.StateUtils
import app.location3.LocationRepository2
import paging.PageParameterProvider

/**
 * Provides the parameters for
 * Home Feed Repository to fetch ads.
 * Controls all the parameter conditions to
 * support the user experience and
 * device state (GPS vs location region).
 */
class HomeFeedParameterProvider(
    private val geolocation: GeoLocator = GeoLocator.getInstance(),
    private val stateUtils: StateUtils = StateUtils(),
    private val locationRepository: LocationRepository2 = LocationRepository2.getInstance()
) : PageParameterProvider<HomeFeedRepositoryParameter>() {

    companion object {
        private val lazyInstance = lazy { HomeFeedParameterProvider() }

        /** Get the instance of this class */
        fun getInstance(): HomeFeedParameterProvider {
            return lazyInstance.value
        }
    }

    /**
     * Built once when the provider is created, and the provider is a lazy singleton, so later
     * location or setting changes are not reflected.
     */
    private var parameters = createParameters()

    private fun createParameters(): HomeFeedRepositoryParameter {
        val location = geolocation.lastKnownLocation
        val pageSize = 20
        // Coordinates are used only if the GPS setting is on and a last location exists; otherwise
        // the recent location ids are used.
        val map = if (stateUtils.isUseGpsLocationOnHomeFeed && location != null) {
            mapOf("latitude" to location.latitude.toString(), "longitude" to location.longitude.toString())
        } else
            mapOf("locationId" to locationRepository.recentLocationIdsCsv)
        // Page 0 is a placeholder; parametersForPage supplies the real page number.
        return HomeFeedRepositoryParameter(map, 0, pageSize)
    }

    /**
     * Every page reuses the same location map and the page size of 20.
     */
    override fun parametersForPage(page: Int) = HomeFeedRepositoryParameter(parameters.map, page, parameters.pageSize)
}
