/*
 * Shows the home page's popular-categories section: a heading, a grid of the fixed category list,
 * a "View all categories" button and, when needed, bottom spacing. The shared HomePageViewModel
 * supplies the location for each search, records the view-all tap and decides whether the spacer
 * is shown. Tapping a grid cell builds SearchParameters from the current location id and that
 * cell's category id, then hands them to onOpenSrp. The button instead calls
 * openCategoryPickerOnSrp.
 */
package com.drarotor.au.app.homepage.ui.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.compose.foundation.shape.RoundedCornerShape
import com.ebay.app.homepage.R
import com.drarotor.au.app.homepage.ui.viewmodels.HomePageViewModel
import com.drarotor.au.app.refinesearches.models.SearchParameters
import app.homepage.compose.CustomGrid
import app.homepage.compose.LocationSearchFactory
import org.koin.androidx.compose.koinViewModel
import app.theme.TextStyleGroupA
import app.theme.TextStyleGroupF
import app.theme.ThemeAccessors

@Composable
fun PopularCategories(onOpenSrp: (SearchParameters) -> Unit, openCategoryPickerOnSrp: () -> Unit) {
    // checkNotNull throws IllegalStateException with this message when the composition provides no
    // owner. The view model comes from that owner's store, so other composables using the same
    // owner get the same instance.
    val viewModel =
        koinViewModel<HomePageViewModel>(
            viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
                "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
            }
        )
    Column(
        modifier = androidx.compose.ui.Modifier.background(ThemeAccessors.getIconColors().background()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        Text(
            "Popular categories", modifier = Modifier.padding(start = 0.dp, top = 20.dp),
            color = ThemeAccessors.getShapeScheme().headingText(),
            style = TextStyleGroupF.textStyleB
        )
        // The grid's index runs from 0 to categories.size - 1, so every cell can safely read
        // categories[index].
        CustomGrid(3, itemCount = categories.size, modifier = Modifier.padding(0.dp)) { index ->
            Column(modifier = Modifier.clickable(
                onClick = remember(onOpenSrp, viewModel, index) {
                    {
                        onOpenSrp(
                            LocationSearchFactory.searchByCategory(
                                viewModel.locationIdState.value ?: "0",
                                categories[index].categoryId
                            )
                        )
                    }
                }),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally) {
                // An empty contentDescription marks the picture as decorative, since the Text
                // below carries the category name.
                Image(
                    painter = painterResource(id = categories[index].image),
                    modifier = Modifier
                        .padding(top = 10.dp)
                        .size(100.dp),
                    contentDescription = ""
                )
                Text(
                    categories[index].label,
                    modifier = Modifier.padding(top = 8.dp),
                    style = TextStyleGroupA.textStyleB
                )
            }

        }
        // The click opens the picker first and then calls trackViewAllCategories. Remembering the
        // lambda on both captured values rebuilds it only when either one changes.
        Button(
            remember(openCategoryPickerOnSrp, viewModel) {
                { openCategoryPickerOnSrp(); viewModel.trackViewAllCategories() }
            }, modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .testTag("viewAll")
                .padding(start = 0.dp, top = 20.dp, end = 16.dp, bottom = 12.dp)
                .border(1.dp, ThemeAccessors.getElevationScheme().border(), RoundedCornerShape(6.dp)),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = ThemeAccessors.getElevationScheme().buttonBackground()
            ),
        ) {
            Text("View all categories")
        }
        // When this reports true, a 62dp spacer is added after the button.
        if (viewModel.isBottomPaddingVisible().value) {
            Spacer(modifier = androidx.compose.ui.Modifier.height(62.dp))
        }
    }

}

/**
 * The grid shows the entries in list order. Each entry's third argument is the categoryId passed
 * to searchByCategory when that cell is tapped.
 */
private val categories = listOf(
    SubCategoryItem("Cars", R.drawable.image_cars, "9299"),
    SubCategoryItem("Dogs", R.drawable.image_dogs, "18434"),
    SubCategoryItem("Furniture", R.drawable.image_furniture, "20073"),
    SubCategoryItem("Caravans", R.drawable.image_caravans, "20012"),
    SubCategoryItem("Motorcycles", R.drawable.image_motorcycles, "18626"),
    SubCategoryItem("Garden", R.drawable.image_plants, "18398"),

    )
