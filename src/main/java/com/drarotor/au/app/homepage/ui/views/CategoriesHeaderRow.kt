/*
 * Draws a horizontally scrolling row of eight icon-and-label tiles and routes each tap to a
 * private handler. The composable reads the Context and a Koin-provided HomePageViewModel once,
 * then passes both into the handlers for the first seven tiles. Each of those handlers makes a
 * navigation call first (openCarLandingPage for Cars, openSrpWithCategory for the rest) and then
 * reports a category id through model.onCategoryClicked. The last tile, More, reports no category
 * id; it only runs the openCategoryPicker callback supplied by the caller.
 */
package com.drarotor.au.app.homepage.ui.views

import android.content.Context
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
import com.ebay.app.homepage.R
import com.drarotor.au.app.homepage.ui.viewmodels.HomePageViewModel
import org.koin.androidx.compose.koinViewModel
import theme.AppColors
import theme.AppTypography

/**
 * openCategoryPicker is used only by the More tile; every other tile navigates on its own through
 * the Context captured below.
 */
@Composable
fun CategoriesHeaderRow(
    openCategoryPicker: () -> Unit,
) {
    // The Context is read here, during composition, because the onClick lambdas run outside
    // composition, where LocalContext.current cannot be read.
    val context = LocalContext.current
    // Koin resolves this view model for the current ViewModelStoreOwner, and every category
    // handler gets this single instance.
    val model: HomePageViewModel = koinViewModel()
    // horizontalScroll lets the tiles run past the screen width. spacedBy puts 24dp between tiles
    // but none before the first or after the last, which is why the edge tiles add their own 16dp.
    Row(
        modifier = Modifier
            .padding(top = 10.dp, bottom = 0.dp)
            .horizontalScroll(
                rememberScrollState()
            ),
        horizontalArrangement = Arrangement.spacedBy(
            24.dp
        )
    ) {
        // padding comes before clickable, so the 16dp start inset lies outside the tap target and
        // only the icon-and-label area responds. The matching end inset is on the More tile.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp)
                .clickable(
                    onClick = {
                        onCarsClick(context, model)
                    }
                ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The contentDescription strings are lowercase and separate from the visible labels,
            // so renaming a label does not change what accessibility services announce.
            Image(painter = painterResource(
                    R.drawable.icon_cars),
                    contentDescription = "cars")
            // Every tile uses the same 6dp gap, colour and body1 style for its label, so a style
            // change has to be repeated in all eight tiles to keep them uniform.
            Text(
                text = "Cars",
                modifier = Modifier.padding(top = 6.dp),
                color = AppColors.black.textColor,
                style = AppTypography.body1
            )
        }

        // The Pets through Freebies tiles share one shape: no edge padding, and a handler that
        // takes both the captured context and the model.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    onClick = {
                        onPetsClick(context, model)
                    }
                ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(painter = painterResource(
                    R.drawable.icon_pets),
                    contentDescription = "pets")
            Text(
                text = "Pets",
                modifier = Modifier.padding(top = 6.dp),
                color = AppColors.black.textColor,
                style = AppTypography.body1
            )
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    onClick = {
                        onElectronicsClick(context, model)
                    }
                ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(painter = painterResource(
                R.drawable.icon_electronics),
                contentDescription = "electronics")
            Text(
                text = "Electronics",
                modifier = Modifier.padding(top = 6.dp),
                color = AppColors.black.textColor,
                style = AppTypography.body1
            )
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    onClick = {
                        onHomeClick(context, model)
                    }
                ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(painter = painterResource(
                R.drawable.icon_home),
                contentDescription = "home")
            Text(
                text = "Home",
                modifier = Modifier.padding(top = 6.dp),
                color = AppColors.black.textColor,
                style = AppTypography.body1
            )
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    onClick = {
                        onJobsClick(context, model)
                    }
                ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(painter = painterResource(
                R.drawable.icon_jobs),
                contentDescription = "jobs")
            Text(
                text = "Jobs",
                modifier = Modifier.padding(top = 6.dp),
                color = AppColors.black.textColor,
                style = AppTypography.body1
            )
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    onClick = {
                        onBabyClick(context, model)
                    }
                ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(painter = painterResource(
                R.drawable.icon_baby),
                contentDescription = "baby")
            Text(
                text = "Baby",
                modifier = Modifier.padding(top = 6.dp),
                color = AppColors.black.textColor,
                style = AppTypography.body1
            )
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    onClick = {
                        onFreebiesClick(context, model)
                    }
                ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(painter = painterResource(
                R.drawable.icon_freebies),
                contentDescription = "freebies")
            Text(
                text = "Freebies",
                modifier = Modifier.padding(top = 6.dp),
                color = AppColors.black.textColor,
                style = AppTypography.body1
            )
        }

        // Unlike the other tiles, More passes neither context nor model, so tapping it reports no
        // category to the view model.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = 16.dp)
                .clickable(
                    onClick = {
                        onMoreClick(openCategoryPicker)
                    }
                ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The icon and label follow the same pattern as the category tiles even though this
            // tile opens a picker rather than a category.
            Image(painter = painterResource(
                R.drawable.icon_more),
                contentDescription = "more")
            Text(
                text = "More",
                modifier = Modifier.padding(top = 6.dp),
                color = AppColors.black.textColor,
                style = AppTypography.body1
            )
        }
    }
}

/**
 * Cars is the only tile that opens its own screen through openCarLandingPage instead of
 * openSrpWithCategory, yet it still reports a category id to the model like the others.
 */
private fun onCarsClick(context: Context, model: HomePageViewModel) {
    // Navigation starts before the model is notified, so if openCarLandingPage throws,
    // onCategoryClicked is never reached for this tap.
    openCarLandingPage(context)
    model.onCategoryClicked("9299")
}

/**
 * Each SRP handler uses one literal for both calls. Changing the id in one call without the other
 * would open one category while the model records a different one.
 */
private fun onPetsClick(context: Context, model: HomePageViewModel) {
    openSrpWithCategory(context, "18433")
    model.onCategoryClicked("18433")
}

/**
 * Same order as every handler: openSrpWithCategory first, then the model report with the identical
 * id.
 */
private fun onElectronicsClick(context: Context, model: HomePageViewModel) {
    openSrpWithCategory(context, "20045")
    model.onCategoryClicked("20045")
}

private fun onHomeClick(context: Context, model: HomePageViewModel) {
    openSrpWithCategory(context, "18397")
    model.onCategoryClicked("18397")
}

private fun onJobsClick(context: Context, model: HomePageViewModel) {
    openSrpWithCategory(context, "9302")
    model.onCategoryClicked("9302")
}

private fun onBabyClick(context: Context, model: HomePageViewModel) {
    openSrpWithCategory(context, "18318")
    model.onCategoryClicked("18318")
}

/**
 * Freebies follows the same two-call pattern as the other search-results tiles.
 */
private fun onFreebiesClick(context: Context, model: HomePageViewModel) {
    openSrpWithCategory(context, "55555")
    model.onCategoryClicked("55555")
}

/**
 * This wrapper only invokes the caller's lambda, so what More does is entirely up to whoever
 * supplies openCategoryPicker to CategoriesHeaderRow.
 */
private fun onMoreClick(openCategoryPicker: () -> Unit) {
    openCategoryPicker.invoke()
}
