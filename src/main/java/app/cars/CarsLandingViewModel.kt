/*
 * Serves the cars landing screen by reading saved search locations from the location repository
 * and turning them into display text or an id. It also reports two offer banner flags and sends
 * analytics for each user action. Most action handlers go through trackEvent, which tags the event
 * with the fixed page name and an optional label. Only the first saved location id is used for the
 * summary and the id, so later saved ids do not affect them.
 */
package app.cars

import android.text.TextUtils
import analytics.sendClickFco
import analytics.sendClickIco
import androidx.lifecycle.ViewModel
import app.checkout.CheckoutCartRepository
import com.velderex.analytics.AnalyticsBuilder
import com.velderex.categorylocation.models.location.Location
import com.velderex.categorylocation.repositories.location.LocationRepository

class CarsLandingViewModel(
    private val locationRepository: LocationRepository,
    private val analyticsBuilder: AnalyticsBuilder,
    private val offerBannerFlags: CheckoutCartRepository
) : ViewModel() {
    /**
     * Sets the page name and label on the injected builder and then tracks the action. When no
     * value is given, the label is set to an empty string.
     */
    private fun trackEvent(action: String, value: String = "") {
        analyticsBuilder
            .setPageName("CarsLandingScreen")
            .setLabel(value)
            .trackEvent(action)
    }

    /**
     * Null entries are dropped before joining, so a list holding only null gives an empty string.
     */
    private fun joinLocationNames(selectedLocations: List<Location?>): String {
        return TextUtils.join(", ", selectedLocations.filterNotNull().map { it.name })
    }

    /**
     * Returns a Pair whose first value is the primary offer flag and whose second is the secondary
     * flag.
     */
    fun getOfferBannerFlags() =
        offerBannerFlags.isPrimaryOfferEnabled() to offerBannerFlags.isSecondaryOfferEnabled()

    /**
     * If the first saved id is not found, getItemById gives null and the joined list is empty, so
     * the result is "" rather than "Australia".
     */
    fun getLocationSummary(): String {
        val selectedLocationIds = locationRepository.getSavedSearchLocationIds()
        if (selectedLocationIds.isEmpty()) {
            return "Australia"
        }
        return joinLocationNames(
            listOf(
                locationRepository.getItemById(selectedLocationIds.first())
            )
        )
    }

    /**
     * Returns "0" both when nothing is saved and when the first saved id has no matching location.
     * For example, saved ids ["7"] with no item for "7" give "0".
     */
    fun getLocationId(): String {
        val selectedLocationIds = locationRepository.getSavedSearchLocationIds()
        if (selectedLocationIds.isEmpty()) {
            return "0"
        }
        return locationRepository.getItemById(selectedLocationIds.first())?.id ?: "0"
    }

    fun getLocationName(id: String): String? {
        return locationRepository.getItemById(id)?.name
    }

    /**
     * Writes back the remaining ids as one comma-joined string with no spaces. For example, saved
     * ["3","5"] with id "3" stores "5". An id that is not saved leaves the same ids written back.
     */
    fun removeLocation(id: String) {
        locationRepository.saveSearchLocationId(TextUtils.join(",", locationRepository.getSavedSearchLocationIds() - id))
    }

    fun onBodyTypeSelected(bodyType: String) {
        trackEvent("SelectBody", bodyType)
    }

    fun trackScreenOpened() {
        sendClickFco("CarsLandingScreen", "Cars HP")
    }

    fun trackScreenClosed() {
        sendClickIco("CarsLandingScreen", "Cars HP")
    }

    fun onLocationInputClicked() {
        trackEvent("InputLocation")
    }

    fun onSearchInputClicked() {
        trackEvent("InputSearch")
    }

    fun onBackClicked() {
        trackEvent("ClickBack")
    }

    fun onOtherVehiclesClicked(vehicle: String) {
        trackEvent("ClickOtherVehicles", vehicle)
    }

    /**
     * Tracks a page view with a fixed category hierarchy instead of going through trackEvent, so
     * no page name or label is set here.
     */
    fun onCategoryLandingClicked() {
        analyticsBuilder
            .setCategoryHierarchy("18320")
            .trackPage("CategoryLandingPage")
    }

    fun onPopularMakeSelected(make: String) {
        trackEvent("SelectPopularMakes", make)
    }

    fun onPopularSearchClicked(search: String) {
        trackEvent("ClickPopularSearch", search)
    }

    fun onPriceFromSelected(priceFrom: String) {
        trackEvent("SelectPriceFrom", priceFrom)
    }

    fun onPriceToSelected(priceTo: String) {
        trackEvent("SelectPriceTo", priceTo)
    }

    fun onSearchClicked(search: String) {
        trackEvent("ClickSearch", search)
    }

    fun onMakeSelected(make: String) {
        trackEvent("SelectMake", make)
    }

    fun onModelSelected(make: String) {
        trackEvent("SelectModel", make)
    }

    fun onSellNowClicked() {
        trackEvent("ClickSellNow")
    }

    fun onAdvFiltersClicked() {
        trackEvent("ShowAdvFilters")
    }

    fun onShowClicked(query: String) {
        trackEvent("ClickShow", query)
    }
}
