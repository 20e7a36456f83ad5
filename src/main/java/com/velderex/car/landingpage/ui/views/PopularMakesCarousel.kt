/*
 * Renders a titled, horizontally scrolling row of car-make cards, where tapping a card opens
 * search results for that make and then tells the view model which make was chosen.
 * PopularMakesCarousel gets the fixed make list from popularMakes, takes its injected dependencies
 * and the current Context, and passes them to buildMakesRow inside the LazyRow content lambda.
 * buildMakesRow adds one card per make to the row's LazyListScope. Nothing is remembered between
 * recompositions, so the list is rebuilt on every call.
 */
package com.velderex.car.landingpage.ui.views

import sellcar.SellYourCarActions
import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.velderex.car.landingpage.R
import carousel.CarouselItem
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import theme.BodyStyles
import theme.HeadingTypography
import app.theme.ThemeAccessors
import app.cars.CarsLandingViewModel

/**
 * Both parameters default to Koin lookups, so callers may omit them or pass their own instances
 * instead.
 */
@Composable
fun PopularMakesCarousel(
    sellYourCarActions: SellYourCarActions = koinInject(),
    carsLandingViewModel: CarsLandingViewModel = koinViewModel()
) {
    // The Context is read here because the click lambda further down is not composable and cannot
    // read LocalContext.current itself.
    val context = LocalContext.current
    // This is not wrapped in remember, so a new list is built on each recomposition.
    val makes = popularMakes()
    Column(
        modifier = Modifier
            .padding(horizontal = 10.dp, vertical = 5.dp)
            .fillMaxWidth()
            .background(
                color = ThemeAccessors.iconColors.background,
                shape = RoundedCornerShape(6.dp)
            )
    ) {
        Text(
            modifier = Modifier.padding(start = 10.dp, top = 20.dp),
            text = "Popular makes",
            color = ThemeAccessors.contentColors.primary,
            style = HeadingTypography.title
        )
        // spacedBy puts a 10dp gap between cards and centres them when they fit within the row's
        // width; otherwise the row scrolls.
        LazyRow(
            modifier = Modifier.padding(start = 10.dp, top = 20.dp, end = 10.dp, bottom = 20.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally)
        ) {
            // The receiver scope is passed on explicitly so that the non-composable helper can
            // register items on it.
            buildMakesRow(makes, sellYourCarActions, context, carsLandingViewModel, this)
        }
    }
}

/**
 * This helper is not itself composable: it only calls items on the given scope, and the item
 * lambdas do the composing. No key is supplied, so items are identified by their position.
 */
private fun buildMakesRow(
    makes: List<CarouselItem>,
    sellYourCarActions: SellYourCarActions,
    context: Context,
    carsLandingViewModel: CarsLandingViewModel,
    lazyScope: LazyListScope
) {
    lazyScope.items(makes) { item ->
        Card(
            modifier = Modifier
                .padding(top = 0.dp, bottom = 0.dp)
                .height(80.dp),
            shape = RoundedCornerShape(CornerSize(8.dp)),
            border = BorderStroke(1.dp, ThemeAccessors.iconColors.border),
            elevation = 0.dp
        ) {
            // Because padding comes before clickable, the 10dp bands above and below the content
            // do not respond to taps.
            Column(
                modifier = Modifier
                    .padding(top = 10.dp, bottom = 10.dp)
                    .clickable {
                        // Opens the search for the tapped make, then reports the selection
                        sellYourCarActions.openSearchResults(
                            context,
                            "",
                            carsLandingViewModel.getLocationId(),
                            item.label.lowercase(),
                            "",
                            "",
                            -1,
                            -1
                        )
                        // The view model gets the label in its original case, while the search
                        // above received it lowercased, e.g. "BMW" is reported as is but searched
                        // as "bmw".
                        carsLandingViewModel.onMakeSelected(make = item.label)
                    },
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // With 10dp of padding top and bottom inside the 80dp card, this 40dp image leaves
                // about 20dp for the label below.
                Image(
                    painterResource(item.image),
                    "select",
                    modifier = Modifier
                        .padding(top = 0.dp)
                        .height(40.dp)
                        .align(Alignment.CenterHorizontally)
                )
                Text(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    text = item.label,
                    color = ThemeAccessors.contentColors.secondary,
                    style = BodyStyles.label
                )
            }
        }
    }
}

/**
 * The fifteen entries appear left to right in this order; each label is shown as written and
 * lowercased only when passed to the search.
 */
fun popularMakes(): List<CarouselItem> = listOf(
    CarouselItem("Toyota", R.drawable.ic_toyota),
    CarouselItem("Holden", R.drawable.ic_holden),
    CarouselItem("Ford", R.drawable.ic_ford),
    CarouselItem("Mazda", R.drawable.mazda_small),
    CarouselItem("Nissan", R.drawable.ic_nissan),
    CarouselItem("Hyundai", R.drawable.ic_hyundai),
    CarouselItem("Mitsubishi", R.drawable.ic_mitsubishi),
    CarouselItem("Audi", R.drawable.ic_audi),
    CarouselItem("Volkswagen", R.drawable.ic_volkswagen),
    CarouselItem("Honda", R.drawable.honda_small),
    CarouselItem("Kia", R.drawable.ic_kia),
    CarouselItem("Subaru", R.drawable.subaru_small),
    CarouselItem("BMW", R.drawable.ic_bmw),
    CarouselItem("Mercedes", R.drawable.ic_mercedes),
    CarouselItem("Lexus", R.drawable.ic_lexus)
)
