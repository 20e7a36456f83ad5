/*
 * Draws a horizontally scrollable strip of eight icon-and-label tiles for the home page. Tapping
 * any of the first seven tiles first calls a navigation helper with the Android context. It then
 * reports a category id string to the HomePageViewModel obtained from Koin. The last tile only
 * runs the caller's openCategoryPicker lambda and reports nothing to the view model. The only
 * state the composable keeps is the scroll position, and each tap runs its navigation before its
 * tracking call.
 */
package com.drarotor.au.app.homepage.ui.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import org.koin.androidx.compose.koinViewModel

import theme.TextStyles
import theme.contentColors

import com.ebay.app.homepage.R
import com.drarotor.au.app.homepage.ui.viewmodels.HomePageViewModel

/**
 * Row of icon buttons for: Cars, Pets, Electronics, Home, Jobs, Baby, Freebies, More
 * Cars opens the car landing page, the next six open search results with fixed category ids;
 * "More" opens the category picker.
 */
@Composable
fun CategoriesHeaderRow(
    openCategoryPicker: () -> Unit,
) {
    // Read once per composition and captured by the click lambdas, which hand it to
    // openCarLandingPage and openSrpWithCategory.
    val context = LocalContext.current
    // Koin resolves the view model for the current ViewModelStoreOwner, so every tile here reports
    // to the same instance.
    val viewModel = koinViewModel<HomePageViewModel>()

    // rememberScrollState keeps the offset across recompositions, so the strip does not jump back
    // to the start when the screen redraws.
    val scrollState = rememberScrollState()
    // spacedBy puts 24dp between neighbouring tiles only. The outer 16dp margins come from the
    // first and last tiles' own padding, so those margins scroll together with the content.
    Row(
        modifier = Modifier
            .padding(top = 10.dp)
            .horizontalScroll(scrollState),
        horizontalArrangement = Arrangement.spacedBy(24.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Padding comes before clickable in the chain, so the 16dp start margin lies outside the
        // tap target and ripple, leaving only the tile itself clickable.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp)
                .clickable {
                    // Unlike the search tiles, the landing page gets no id. The string "9299"
                    // reaches only the view model call below.
                    openCarLandingPage(context)
                    viewModel.onCategoryClicked("9299")
                },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // contentDescription is what accessibility services announce for the icon. It is set
            // separately from the visible label.
            Image(
                painter = painterResource(R.drawable.icon_cars),
                contentDescription = "cars"
            )

            Text(
                text = "Cars",
                modifier = Modifier.padding(top = 6.dp),
                color = contentColors.primaryText,
                style = TextStyles.label
            )
        }

        // The search tiles below all follow one pattern: the same id string goes to
        // openSrpWithCategory and then to onCategoryClicked. Changing a category means editing
        // both literals together, or the search and the reported id drift apart.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // Navigation is started before the click is reported, so the view model call
                    // runs after the search screen has been requested.
                    openSrpWithCategory(context, "18433")
                    viewModel.onCategoryClicked("18433")
                },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(R.drawable.icon_pets),
                contentDescription = "pets"
            )

            Text(
                text = "Pets",
                modifier = Modifier.padding(top = 6.dp),
                color = contentColors.primaryText,
                style = TextStyles.label
            )
        }

        // Same pattern with its own id, "20045", in both calls.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    openSrpWithCategory(context, "20045")
                    viewModel.onCategoryClicked("20045")
                },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(R.drawable.icon_electronics),
                contentDescription = "electronics"
            )

            Text(
                text = "Electronics",
                modifier = Modifier.padding(top = 6.dp),
                color = contentColors.primaryText,
                style = TextStyles.label
            )
        }

        // Same pattern with "18397". Its icon and label differ only in resource and text.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    openSrpWithCategory(context, "18397")
                    viewModel.onCategoryClicked("18397")
                },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(R.drawable.icon_home),
                contentDescription = "home"
            )

            Text(
                text = "Home",
                modifier = Modifier.padding(top = 6.dp),
                color = contentColors.primaryText,
                style = TextStyles.label
            )
        }

        // Same pattern with "9302" passed to both the search helper and the view model.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    openSrpWithCategory(context, "9302")
                    viewModel.onCategoryClicked("9302")
                },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(R.drawable.icon_jobs),
                contentDescription = "jobs"
            )

            Text(
                text = "Jobs",
                modifier = Modifier.padding(top = 6.dp),
                color = contentColors.primaryText,
                style = TextStyles.label
            )
        }

        // Same pattern with "18318" in both calls.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    openSrpWithCategory(context, "18318")
                    viewModel.onCategoryClicked("18318")
                },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(R.drawable.icon_baby),
                contentDescription = "baby"
            )

            Text(
                text = "Baby",
                modifier = Modifier.padding(top = 6.dp),
                color = contentColors.primaryText,
                style = TextStyles.label
            )
        }

        // Same pattern with "55555". The id is used exactly as written, like the others.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    openSrpWithCategory(context, "55555")
                    viewModel.onCategoryClicked("55555")
                },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(R.drawable.icon_freebies),
                contentDescription = "freebies"
            )

            Text(
                text = "Freebies",
                modifier = Modifier.padding(top = 6.dp),
                color = contentColors.primaryText,
                style = TextStyles.label
            )
        }

        // The end padding mirrors the first tile's start padding and also sits outside the
        // clickable area. This tile makes no onCategoryClicked call, so opening the picker is not
        // reported here.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = 16.dp)
                .clickable { openCategoryPicker() },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(R.drawable.icon_more),
                contentDescription = "more"
            )

            // Every label shares the 6dp top gap, primaryText colour and label style, which keeps
            // all eight tiles the same height.
            Text(
                text = "More",
                modifier = Modifier.padding(top = 6.dp),
                color = contentColors.primaryText,
                style = TextStyles.label
            )
        }
    }
}
