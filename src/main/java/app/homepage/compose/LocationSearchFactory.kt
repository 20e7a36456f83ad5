/*
 * Stateless helpers for location searches on the home page. They join location names into display
 * text, convert listing items into ad summaries, and build search parameters with the parameters
 * builder. Each search variant sends one location id, never requires images, and sets its own
 * search origin.
 */
package app.homepage.compose

import android.text.TextUtils
import com.drarotor.au.app.refinesearches.models.SearchOrigin
import com.drarotor.au.app.refinesearches.models.SearchParametersFactory2
import com.velderex.ads.AdPrice
import com.velderex.ads.AdSummary
import com.velderex.categorylocation.models.location.Location
import app.listings.model.AdItem

internal object LocationSearchFactory {

    /**
     * Null locations and locations with a null name are dropped before joining, so [A, null, B]
     * gives "A, B", and an empty list gives an empty string.
     */
    fun joinLocationNames(locations: List<Location?>): String {
        val locationNames = locations.mapNotNull { it?.name }
        return TextUtils.join(", ", locationNames)
    }

    /**
     * Maps each item to one summary in the same order, and a null id becomes "0". The price is
     * rebuilt from the item's amount as a string plus its type, and the last constructor argument
     * is always null.
     */
    fun toAdSummaries(itemsList: List<AdItem>): Array<AdSummary?> = itemsList
        .map { item ->
            AdSummary(
                id = item.id ?: "0",
                title = item.title,
                pictureUrl = item.pictureUrl,
                price = AdPrice(
                    item.price?.amount.toString(), item.price?.type
                ),
                null
            )
        }
        .toTypedArray()

    /**
     * Uses a fixed category id rather than the caller's, with the SRP origin and a single-element
     * location list.
     */
    fun searchByLocation (
        locationId: String
    ) = SearchParametersFactory2
        .SearchParametersBuilder()
        .setCategoryId("55555")
        .setLocationIds(listOf(locationId))
        .setRequireImages(false)
        .setSearchOrigin(SearchOrigin.SRP)
        .build()

    /**
     * Same as searchByCategory's neighbours except the category comes from the caller and the
     * origin is POA_ORGANIC.
     */
    fun searchByCategory (
        locationId: String,
        categoryId: String
    ) = SearchParametersFactory2
        .SearchParametersBuilder()
        .setCategoryId(categoryId)
        .setLocationIds(listOf(locationId))
        .setRequireImages(false)
        .setSearchOrigin(SearchOrigin.POA_ORGANIC)
        .build()

    /**
     * Adds the keyword on top of the searchByCategory parameters and keeps the POA_ORGANIC origin.
     */
    fun searchByCategoryAndQuery(
        locationId: String,
        categoryId: String,
        query: String
    ) = SearchParametersFactory2
        .SearchParametersBuilder()
        .setKeyword(query)
        .setCategoryId(categoryId)
        .setLocationIds(listOf(locationId))
        .setRequireImages(false)
        .setSearchOrigin(SearchOrigin.POA_ORGANIC)
        .build()

    /**
     * Sets a keyword but no category, and tags the search with the LANDING_PAGE_STRIPE origin.
     */
    fun searchForLandingPage (
        locationId: String,
        query: String
    ) = SearchParametersFactory2
        .SearchParametersBuilder()
        .setKeyword(query)
        .setLocationIds(listOf(locationId))
        .setRequireImages(false)
        .setSearchOrigin(SearchOrigin.LANDING_PAGE_STRIPE)
        .build()
}
