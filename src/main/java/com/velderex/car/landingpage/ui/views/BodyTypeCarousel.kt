/*
 * Shows a titled, horizontally scrolling row of body type tiles on the car landing page, and
 * starts a search when a tile is tapped. The carousel builds its tiles from the fixed list in
 * getBodyTypes. A tap turns the tile's label into a search code with toBodyTypeCode, passes it
 * with the view model's location id to the search action, and then reports the label to the view
 * model.
 */
package com.velderex.car.landingpage.ui.views

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CornerSize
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
import com.velderex.car.landingpage.R
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import sellcar.SellYourCarActions
import theme.BodyTextStyles
import theme.LabelTextStyles
import app.theme.ThemeAccessors

/**
 * The search action and view model come from Koin by default, so callers can pass their own to
 * replace them.
 */
@Composable
fun BrowseByBodyTypeCarousel(
    actions: SellYourCarActions = koinInject(),
    viewModel: CarsLandingViewModel = koinViewModel()
) {
    // The context is read here during composition because the click lambda runs later, outside
    // composition, where LocalContext cannot be read.
    val context = LocalContext.current
    // Built again on every recomposition, so each pass gets a new eight-item list.
    val bodyTypes = getBodyTypes()
    Surface(
        modifier = Modifier.padding(vertical=5.dp, horizontal = 10.dp).fillMaxWidth().background(color=ThemeAccessors.iconColors.background, shape=RoundedCornerShape(6.dp))
        ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "Browse by body type",
                modifier = Modifier.padding(start=10.dp, top=20.dp),
                color = ThemeAccessors.contentColors.primary,
                style = BodyTextStyles.bodyBold
            )
            LazyRow(
                modifier = Modifier.padding(start = 10.dp, top = 20.dp, end=10.dp, bottom=20.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally)
            ) {
                // One bordered, flat tile is made for each body type, in list order.
                items(bodyTypes) { carouselItem ->
                    Surface(
                        modifier = Modifier,
                        shape = RoundedCornerShape(CornerSize(8.dp)),
                        border = BorderStroke(1.dp, ThemeAccessors.iconColors.border),
                        elevation = 0.dp,
                    ) {
                        // Padding comes before clickable, so the padded margin around the tile
                        // content does not react to taps.
                        val clickable = Modifier.padding(start=8.dp, top=10.dp, end=8.dp, bottom=0.dp).clickable {
                            // The label is converted just before the call, so "Hatchback" is sent
                            // as "htchbck" and "SUV" as "suv".
                            actions.openSearchResults(
                                context = context,
                                query = "", locationId = viewModel.getLocationId(),
                                maker = "",
                                model = "",
                                bodyType = toBodyTypeCode(carouselItem.label),
                                minPrice = -1, maxPrice = -1
                            )
                            // The view model gets the display label, not the search code. It is
                            // told only after openSearchResults has been called.
                            viewModel.onBodyTypeSelected(carouselItem.label)
                        }
                        Column(
                            modifier = clickable,
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // Every tile uses the same content description, "select", whatever its
                            // body type.
                            Image(
                                painterResource(id = carouselItem.image),
                                "select",
                                modifier = Modifier.padding(top = 0.dp).align(alignment = Alignment.CenterHorizontally)
                            )
                            // The weighted spacer fills whatever height the column has left over
                            // between the image and the label.
                            Spacer(modifier = Modifier.weight(1f))
                            Text(
                                text = carouselItem.label,
                                modifier = Modifier.padding(top = 8.dp, bottom=12.dp).align(alignment = Alignment.CenterHorizontally),
                                color = ThemeAccessors.contentColors.secondary,
                                style = LabelTextStyles.caption
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Each label must match a case in toBodyTypeCode exactly, or it falls back to its lower-cased
 * form.
 */
fun getBodyTypes(): List<CarouselItem> {
    return listOf(
        CarouselItem("SUV", R.drawable.ic_suv),
        CarouselItem("Sedan", R.drawable.ic_sedan),
        CarouselItem("Coupe", R.drawable.ic_coupe),
        CarouselItem("Ute", R.drawable.ic_ute),
        CarouselItem("Wagon", R.drawable.ic_wagon),
        CarouselItem("Convertible", R.drawable.ic_convertible),
        CarouselItem("Hatchback", R.drawable.ic_hatchback),
        CarouselItem("Van", R.drawable.ic_van)
    )
}

// Search code for a body type label; labels without a special code are lower-cased.
fun toBodyTypeCode(bodyType: String): String {
    // Matching is exact and case-sensitive. "Coupe" gives "coup", but "coupe" matches no case and
    // comes back unchanged as "coupe". "Wagon" has no special case, so it becomes "wagon".
    return when(bodyType) {
        "Hatchback" -> "htchbck"
        "Van" -> "vanmini"
        "Coupe" -> "coup"
        "Convertible" -> "conv"
        else -> bodyType.lowercase()
    }
}
