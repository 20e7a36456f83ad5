/*
 * Shows a rounded card with a heading and a sideways-scrolling row of vehicle tiles, and turns a
 * tap on a tile into search parameters for the caller. getVehicleTypes supplies each tile's label
 * and drawable. The label is both the visible text and the key that getCategoryId maps to a
 * category id. The view model supplies the location id, and createSearchParameters combines the
 * two. On a tap, onOpenSrp runs first, then the view model is told which label was chosen.
 */
package com.velderex.car.landingpage.ui.views

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.cars.CarsLandingViewModel
import carousel.CarouselItem
import com.drarotor.au.app.refinesearches.models.SearchOrigin
import com.drarotor.au.app.refinesearches.models.SearchParameters
import com.drarotor.au.app.refinesearches.models.SearchParametersFactory2 as SearchParametersFactory
import com.velderex.car.landingpage.R
import org.koin.androidx.compose.koinViewModel
import theme.LabelTextStyles
import app.theme.ThemeAccessors
import theme.TitleTextStyles

/**
 * The view model defaults to one resolved through Koin; onOpenSrp receives the finished
 * SearchParameters and decides what to do with them.
 */
@Composable
fun OtherVehiclesCarousel(
    viewModel: CarsLandingViewModel = koinViewModel(),
    onOpenSrp: (SearchParameters) -> Unit,
) {
    // Not remembered, so the list is rebuilt on each recomposition; it is a fixed list, so every
    // call gives the same six entries.
    val vehicleList = getVehicleTypes()
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .padding(start = 10.dp, top = 5.dp, end = 10.dp)
            .fillMaxWidth()
            .background(ThemeAccessors.iconColors.backgroundColor(), RoundedCornerShape(6.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            modifier = Modifier.padding(start = 10.dp, top = 20.dp),
            text = "Find other vehicles on Tradeboard",
            style = TitleTextStyles.title,
            color = ThemeAccessors.contentColors.titleColor(),
        )
        // spacedBy puts 10 dp between tiles and centres them when they are narrower than the row;
        // the content lambda passes its own LazyListScope on as an argument.
        LazyRow(
            modifier = Modifier.padding(start = 10.dp, top = 20.dp, end = 10.dp, bottom = 20.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally),
            content = {
                addVehicleItems(vehicleList, onOpenSrp, viewModel, this)
            }
        )
    }
}

/**
 * Adds one tile per list entry, in list order, to the given scope rather than acting as a
 * LazyListScope extension.
 */
private fun addVehicleItems(
    vehicleList: List<CarouselItem>,
    onOpenSrp: (SearchParameters) -> Unit,
    viewModel: CarsLandingViewModel,
    lazyListScope: LazyListScope,
) {
    // No key is given, so items are identified by position; reordering getVehicleTypes changes
    // which tile sits at each index.
    lazyListScope.items(vehicleList) { item ->

        Surface(
            Modifier.clickable(onClick = {
                onOpenSrp(
                    createSearchParameters(viewModel.getLocationId(), getCategoryId(item.label)
                ))
                viewModel.onOtherVehiclesClicked(item.label)
            }),
            shape = RoundedCornerShape(8.dp),
            border = BorderStroke(1.dp, ThemeAccessors.iconColors.borderColor()),
            elevation = 0.dp,

            ) {
            Column(
                modifier = Modifier.padding(start = 8.dp, top = 6.dp, end = 8.dp, bottom = 0.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // painterResource needs item.image to be a drawable resource id; the image is
                // drawn at a fixed 85 by 70 dp.
                Image(
                    painter = painterResource(id = item.image),
                    contentDescription = "select",
                    modifier = Modifier
                        .padding(top = 0.dp)
                        .align(Alignment.CenterHorizontally)
                        .size(85.dp, 70.dp)
                )

                // This label is the same string getCategoryId matches, so renaming it also changes
                // the category the tile searches.
                Text(
                    modifier = Modifier
                        .padding(top = 0.dp, bottom = 12.dp)
                        .align(Alignment.CenterHorizontally),
                    text = item.label,
                    style = LabelTextStyles.label,
                    color = ThemeAccessors.contentColors.labelColor(),
                )
            }
        }
    }
}


/**
 * Public entry point that forwards to the private builder; a caller passing getCategoryId("Boats")
 * gets category "18420" with a single location.
 */
fun createSearchParameters(locationId: String, categoryId: String): SearchParameters {
    return buildSearchParameters(locationId, categoryId)
}


private fun buildSearchParameters(
    locationId: String,
    categoryId: String,
): SearchParameters {
    // The single locationId is wrapped in a one-element list, images are not required, and the
    // origin marks the search as coming from the landing page stripe.
    return SearchParametersFactory.SearchParametersBuilder()
        .setCategoryId(categoryId)
        .setLocationIds(listOf(locationId))
        .setRequireImages(false)
        .setSearchOrigin(SearchOrigin.LANDING_PAGE_STRIPE)
        .build()
}

/**
 * Each label must match a getCategoryId branch exactly, including case, or it falls to the default
 * id.
 */
fun getVehicleTypes(): List<CarouselItem> {
    return listOf(
        CarouselItem( "Caravans", R.drawable.caravan_image),
        CarouselItem("Campervans", R.drawable.campervan_image),
        CarouselItem("Motorbikes", R.drawable.motorbike_image),
        CarouselItem("Boats", R.drawable.boat_image),
        CarouselItem("Jetskis", R.drawable.jetski_image),
        CarouselItem("Trucks", R.drawable.truck_image),
    )
}

// Maps a carousel label to its search category id; unknown labels fall back to caravans.
fun getCategoryId(item: String): String {
    // There is no else branch; each matching label returns early, and anything else reaches the
    // final return.
    when (item) {
        "Motorbikes" -> {
            return "18626"
        }

        "Caravans" -> {
            return "20012"
        }

        "Campervans" -> {
            return "20011"
        }

        "Boats" -> {
            return "18420"
        }

        "Jetskis" -> {
            return "20024"
        }

        "Trucks" -> {
            return "21128"
        }
    }
    // This is the same id as the "Caravans" branch, so "motorbikes" in lower case also yields
    // "20012".
    return "20012"
}
