/*
 * Builds the page request for each home feed page. The location payload is worked out once, when
 * the pager is constructed: latitude and longitude if location is enabled and a last known
 * location exists, otherwise the repository's current location id. Every page reuses that payload
 * and its page size, changing only the page number. A lazily created shared instance is available
 * through getInstance.
 */
package com.ebay.app.homefeed.repositories

import com.ebay.app.common.utils.Geolocation
import com.ebay.app.common.utils.StateUtils
import com.ebay.core.repositories.BaseParameterPager
import locations.LocationRepository2

class HomeFeedRepositoryParameterPager(
    private val geolocation: Geolocation = Geolocation.getInstance(),
    private val stateUtils: StateUtils = StateUtils(),
    private val locationRepository: LocationRepository2 = LocationRepository2.getInstance()
) : BaseParameterPager<HomeFeedPageRequest>() {

    companion object {
        private val instance: HomeFeedRepositoryParameterPager by lazy {
            HomeFeedRepositoryParameterPager()
        }

        fun getInstance(): HomeFeedRepositoryParameterPager {
            return instance
        }
    }

    /**
     * This is initialised after the constructor dependencies and is never reassigned, so the
     * location that was chosen stays fixed for the life of the instance.
     */
    private var currentParams: HomeFeedPageRequest = buildParameters()

    /**
     * For example, pageNumber 3 gives the same payload, page 3, and page size 20.
     */
    override fun createPageParameters(pageNumber: Int): HomeFeedPageRequest =
        HomeFeedPageRequest(
            currentParams.params,
            pageNumber,
            currentParams.pageSize
        )

    private fun buildParameters(): HomeFeedPageRequest {
        val location = geolocation.lastKnownLocation()

        /*
        *  We use the device location if it is enabled and has been retrieved,
        *  otherwise the location ID from the location repository
        */

        val payload = when (stateUtils.isLocationEnabled() && location != null) {
            true -> {
                mapOf(
                    "latitude" to location.latitude.toString(),
                    "longitude" to location.longitude.toString()
                )
            }

            // This branch is taken when location is disabled or when no last known location is
            // available.
            false -> {
                mapOf(
                    "locationId" to locationRepository.currentLocationId()
                )
            }
        }
        // Page 0 here is only a template; createPageParameters replaces it with the page number it
        // is asked for.
        return HomeFeedPageRequest(payload, 0, 20)
    }
}
