/*
 * Builds SearchParameters for a car search from a location, keyword, price bounds and make, model
 * and body type, turning the last three into attribute filters.
 */
package app.search2

import com.drarotor.au.app.refinesearches.models.SearchOrigin
import com.drarotor.au.app.refinesearches.models.SearchParameters
import com.drarotor.au.app.refinesearches.models.SearchParametersFactory2.SearchParametersBuilder

object VehicleSearchBuilder {

    /**
     * A model is sent only together with a make. With no make, only the body type is used, so ("",
     * "X", "Y") gives cars.carbodytype=Y alone. When make and body type are both empty, whatever
     * the model, the result is an empty map.
     */
    private fun buildVehicleFilters(maker: String, model: String, bodyType: String): HashMap<String, String> {
        return when {
            maker.isNotEmpty() && model.isNotEmpty() && bodyType.isNotEmpty() -> {
                hashMapOf(
                    "cars.carmake" to maker,
                    "cars.carmodel" to model,
                    "cars.carbodytype" to bodyType
                )
            }
            maker.isEmpty() && bodyType.isNotEmpty() -> {
                hashMapOf("cars.carbodytype" to bodyType)
            }
            maker.isNotEmpty() && bodyType.isEmpty() && model.isEmpty() -> {
                hashMapOf("cars.carmake" to maker)
            }
            // Reached when make and body type are set and model is empty, so make and body type
            // are sent.
            model.isEmpty() && maker.isNotEmpty() && bodyType.isNotEmpty() -> {
                hashMapOf(
                    "cars.carmake" to maker,
                    "cars.carbodytype" to bodyType
                )
            }
            maker.isNotEmpty() && model.isNotEmpty() && bodyType.isEmpty() -> {
                hashMapOf(
                    "cars.carmake" to maker,
                    "cars.carmodel" to model
                )
            }
            else -> hashMapOf()
        }
    }

    fun buildSearchParameters(
        locationId: String,
        query: String,
        maker: String,
        model: String,
        bodyType: String,
        minPrice: Int,
        maxPrice: Int
    ): SearchParameters {
        // The category id is fixed, only one location is searched, images are not required, and
        // the search is tagged with the landing-page stripe origin.
        return SearchParametersBuilder()
            .setCategoryId("18320")
            .setLocationIds(listOf(locationId))
            .setKeyword(query)
            .setRequireImages(false)
            .setSearchOrigin(SearchOrigin.LANDING_PAGE_STRIPE)
            .setMaxPrice(maxPrice)
            .setMinPrice(minPrice)
            .setAttributes(buildVehicleFilters(maker, model, bodyType))
            .build()
    }
}
