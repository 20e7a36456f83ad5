/*
 * Renders the landing page's popular-searches strip and turns a tapped tile into search
 * parameters. PopularSearchesCarousel lays out the tiles from getPopularSearches. A tap passes the
 * tile's label to handleItemClick, which matches it against the same literal labels and builds
 * SearchParameters through one of the private builders before handing them to onOpenSrp. The label
 * text is the only link between a tile and its search, so the strings in getPopularSearches and in
 * handleItemClick must stay identical. After the search callback runs, the view model is told
 * which label was tapped.
 */
package com.velderex.car.landingpage.ui.views

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import carousel.CarouselItem
import com.drarotor.au.app.refinesearches.models.SearchOrigin
import com.drarotor.au.app.refinesearches.models.SearchParameters
import com.drarotor.au.app.refinesearches.models.SearchParametersFactory2
import com.velderex.car.landingpage.R
import sellcar.SellYourCarActions
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import theme.BodyTextStyles
import theme.HeadingTypography
import app.theme.ThemeAccessors
import app.cars.CarsLandingViewModel

/**
 * The navigation and view model defaults come from Koin, so callers normally pass only onOpenSrp,
 * which receives the built parameters for the results page.
 */
@Composable
fun PopularSearchesCarousel(
    navigation: SellYourCarActions = koinInject(),
    viewModel: CarsLandingViewModel = koinViewModel(),
    onOpenSrp: (SearchParameters) -> Unit
) {
    val list = getPopularSearches()
    // Read here because a CompositionLocal can only be read during composition, not inside the
    // non-composable clickable lambda below.
    val context = androidx.compose.ui.platform.LocalContext.current
    Column(
        modifier = Modifier
            .padding(horizontal = 10.dp, vertical = 5.dp)
            .fillMaxWidth()
            .background(ThemeAccessors.iconColors.surface(), RoundedCornerShape(6.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    )
    {
        Text(
            modifier = Modifier
                .padding(start = 10.dp, top = 20.dp),
            text = "Popular searches",
            color = ThemeAccessors.contentColors.primary(),
            style = HeadingTypography.title,
        )
        LazyRow(
            modifier = Modifier
                .padding(start = 10.dp, top = 0.dp, end = 10.dp, bottom = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally)
        ) {
            // No key is given, so items are identified by position, and the order of
            // getPopularSearches is the display order.
            items(list) { item ->
                Column(
                    modifier = Modifier
                        .padding(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 0.dp)
                        .clickable {
                            // The location id is fetched at tap time, so each search uses the view
                            // model's current location. A label with no branch in handleItemClick
                            // opens nothing but is still reported on the next line.
                            handleItemClick(context, item.label, navigation, viewModel, viewModel.getLocationId(), onOpenSrp)
                            viewModel.onPopularSearchClicked(item.label)
                        },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                )
                {
                    Image(
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .size(width = 120.dp, height = 100.dp),
                        painter = painterResource(item.image),
                        contentDescription = "select"
                    )
                    // The weighted spacer absorbs any extra height in the column between the image
                    // and the caption.
                    Spacer(
                        modifier = Modifier.weight(1f)
                    )
                    Text(
                        modifier = Modifier
                            .padding(top = 0.dp, bottom = 12.dp)
                            .align(Alignment.CenterHorizontally),
                        text = item.label,
                        color = ThemeAccessors.contentColors.secondary(),
                        style = BodyTextStyles.caption,
                    )
                }
            }
        }
    }
}

/**
 * Builds a new list on each call, including on every recomposition. Each label is also the key
 * that handleItemClick matches on.
 */
fun getPopularSearches(): List<CarouselItem> = listOf<CarouselItem>(
    CarouselItem(
        label = "Cheap under 10k",
        image = R.drawable.cheap_cars_image
    ),
    CarouselItem(
        label = "Electric vehicles",
        image = R.drawable.electric_cars_image
    ),
    CarouselItem(
        label = "New cars",
        image = R.drawable.new_cars_image
    ),
    CarouselItem(
        label = "SUVs under $30k",
        image = R.drawable.cheap_suvs_image
    ),
    CarouselItem(
        label = "Utes under $20k",
        image = R.drawable.cheap_utes_image
    )
)

/**
 * Maps whichever of make, model and body type are non-empty onto attribute keys, with branches
 * checked in order. Example: make "", model "", bodyType "suv" fails the first branch and matches
 * the second, giving {cars.carbodytype=suv}. When make is empty, any model is dropped. A model
 * with no make and no body type falls through to the empty map, and so does all-empty input.
 */
private fun buildFacetFilters(
    make: String,
    model: String,
    bodyType: String
)
        : java.util.HashMap<String, String> {
    return when {
        make.isNotEmpty() && model.isNotEmpty() && bodyType.isNotEmpty() -> {
            hashMapOf(
                "cars.carmake" to make,
                "cars.carmodel" to model,
                "cars.carbodytype" to bodyType
            )
        }

        make.isEmpty() && bodyType.isNotEmpty() -> {
            hashMapOf(
                "cars.carbodytype" to bodyType
            )
        }

        make.isNotEmpty() && bodyType.isEmpty() && model.isEmpty() -> {
            hashMapOf(
                "cars.carmake" to make
            )
        }

        model.isEmpty() && make.isNotEmpty() && bodyType.isNotEmpty() -> {
            hashMapOf(
                "cars.carmake" to make,
                "cars.carbodytype" to bodyType
            )
        }

        make.isNotEmpty() && model.isNotEmpty() && bodyType.isEmpty() -> {
            hashMapOf(
                "cars.carmake" to make,
                "cars.carmodel" to model
            )
        }

        else -> hashMapOf()
    }
}

/**
 * Every argument is applied unconditionally. Callers in this file pass an empty keyword, -1 as
 * minPrice and empty strings for unused facets, which produce an empty attribute map unless one
 * facet is set.
 */
private fun buildSearchParameters(
    locationId: String,
    searchText: String,
    carMake: String,
    carModel: String,
    carBodyType: String,
    minPrice: Int,
    maxPrice: Int
): SearchParameters {
    // Category id, location list, image flag and search origin are set to the same values by all
    // three builders in this file.
    return SearchParametersFactory2.SearchParametersBuilder()
        .setCategoryId("18320")
        .setLocationIds(listOf(locationId))
        .setKeyword(searchText)
        .setRequireImages(false)
        .setSearchOrigin(SearchOrigin.LANDING_PAGE_STRIPE)
        .setMaxPrice(maxPrice)
        .setMinPrice(minPrice)
        .setAttributes(buildFacetFilters(carMake, carModel, carBodyType))
        .build()
}

/**
 * No keyword or price bounds are set. The only filter is the single cars.forsaleby attribute.
 */
private fun newCarsParameters(locationId: String): SearchParameters =
    SearchParametersFactory2.SearchParametersBuilder()
        .setCategoryId("18320")
        .setLocationIds(listOf(locationId))
        .setRequireImages(false)
        .setSearchOrigin(SearchOrigin.LANDING_PAGE_STRIPE)
        .setAttributes(hashMapOf("cars.forsaleby" to "delrnew"))
        .build()

/**
 * No keyword or price bounds are set. The only filter is the single cars.fueltype attribute.
 */
private fun electricVehiclesParameters(locationId: String): SearchParameters =
    SearchParametersFactory2.SearchParametersBuilder()
        .setCategoryId("18320")
        .setLocationIds(listOf(locationId))
        .setRequireImages(false)
        .setSearchOrigin(SearchOrigin.LANDING_PAGE_STRIPE)
        .setAttributes(hashMapOf("cars.fueltype" to "hybridelectric"))
        .build()

/**
 * Dispatches on the exact label text. Each matching branch calls onOpenSrp once with freshly built
 * parameters, and a label without a branch does nothing.
 */
fun handleItemClick(
    context: Context,
    item: String,
    navigation: SellYourCarActions,
    landingPageViewModel: CarsLandingViewModel,
    locationId: String,
    onOpenSrp: (SearchParameters) -> Unit
) {
    when (item) {
        "Cheap under 10k" -> {
            // Example: this yields the location, an empty keyword, minPrice -1, maxPrice 10000 and
            // an empty attribute map, because make, model and body type are all empty.
            val params = buildSearchParameters(locationId, "", "", "", "", -1, 10000)
            onOpenSrp(params)
        }
        "Electric vehicles" -> {
            val params = electricVehiclesParameters(locationId)
            onOpenSrp(params)
        }
        "New cars" -> {
            val params = newCarsParameters(locationId)
            onOpenSrp(params)
        }
        "SUVs under $30k" -> {
            // Only the body type is set, so buildFacetFilters takes its second branch and filters
            // on cars.carbodytype=suv under a 30000 price cap.
            val params = buildSearchParameters(locationId, "", "", "", "suv", -1, 30000)
            onOpenSrp(params)
        }
        "Utes under $20k" -> {
            // This takes the same path as the SUV branch, with body type ute and a 20000 cap.
            val params = buildSearchParameters(locationId, "", "", "", "ute", -1, 20000)
            onOpenSrp(params)
        }
    }
}
