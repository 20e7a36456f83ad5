/*
 * Shows a "popular searches" block on the home page from HomePageViewModel: a heading, then two
 * rows of chips that scroll sideways together. The first row comes from the view model's
 * popularSearches.locations and the second from its searches. Tapping a chip builds
 * SearchParameters from the current selectedCategoryId and the chip's text, passes them to
 * onOpenSrp, and then reports the choice to the view model.
 */
package com.drarotor.au.app.homepage.ui.views

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.Chip
import androidx.compose.material.ChipDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.drarotor.au.app.homepage.ui.viewmodels.HomePageViewModel
import com.drarotor.au.app.refinesearches.models.SearchParameters
import org.koin.compose.viewmodel.koinViewModel
import app.homepage.compose.LocationSearchFactory
import theme.HeadingStyles
import theme.LabelStyles
import theme.TitleStyles
import theme.iconColors
import theme.surfaceColors
import theme.typographyScheme

/**
 * Chip and ChipDefaults.chipColors are experimental Material APIs, so without this opt-in the file
 * does not compile.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PopularSearches(onOpenSrp: (SearchParameters) -> Unit) {
    // koinViewModel takes the HomePageViewModel from Koin, scoped to the nearest
    // ViewModelStoreOwner, so this block shares it with other screens under that owner.
    val vm = koinViewModel<HomePageViewModel>()

    Column(
        modifier = Modifier
            .background(surfaceColors.background)
            .padding(bottom = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // If isVerticalsEnabled is true and selectedVertical is "Cars", the heading reads "Popular
        // in Cars" in the emphasized heading style; otherwise it shows the fixed text in the
        // section title style. The test tag lets UI tests find this heading.
        Text(
            text = if (vm.isVerticalsEnabled.value) "Popular in ${vm.selectedVertical}" else "More popular searches",
            modifier = Modifier
                .padding(top = 10.dp)
                .testTag("mostPopularSearchText"),
            color = typographyScheme.primaryText,
            style = if (vm.isVerticalsEnabled.value) HeadingStyles.emphasized else TitleStyles.section
        )
        // The lazy row holds a single item, so both chip rows are built at once and this row only
        // supplies the sideways scrolling.
        LazyRow(
            modifier = Modifier.padding(top = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally)
        ) {
            // One item holding both chip rows so they scroll together
            item {
                // The wider of the two rows sets how far the block can scroll.
                Column {
                    Row(
                        verticalAlignment = Alignment.Top,
                        modifier = Modifier,
                        horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally)
                    ) {
                        // Each location gets one chip, in list order, and an empty list leaves
                        // this row empty. selectedCategoryId is read inside the click lambda, so
                        // it takes the value at tap time, not when the chip was drawn. onOpenSrp
                        // runs before onPopularSearchSelected.
                        vm.popularSearches.locations.forEach { location ->
                            Chip(
                                onClick = {
                                    onOpenSrp(LocationSearchFactory.create(vm.selectedCategoryId.value, location))
                                    vm.onPopularSearchSelected(location)
                                },
                                border = BorderStroke(ChipDefaults.OutlinedBorderSize, iconColors.tint),
                                colors = ChipDefaults.chipColors(
                                    backgroundColor = Color.k(),
                                    contentColor = iconColors.tint
                                )
                            ) {
                                // The label, border and content colour all use iconColors.tint, so
                                // the chip looks outlined.
                                Text(
                                    text = location,
                                    color = iconColors.tint,
                                    style = LabelStyles.chip
                                )
                            }
                        }
                    }
                    // This row works like the location row but lists the searches.
                    Row(
                        verticalAlignment = Alignment.Top,
                        modifier = Modifier,
                        horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally)
                    ) {
                        // Search chips also build their parameters with
                        // LocationSearchFactory.create, passing the search text, then report it
                        // through onPopularSearchSelected in the same order.
                        vm.popularSearches.searches.forEach { search ->
                            Chip(
                                onClick = {
                                    onOpenSrp(LocationSearchFactory.create(vm.selectedCategoryId.value, search))
                                    vm.onPopularSearchSelected(search)
                                },
                                border = BorderStroke(ChipDefaults.OutlinedBorderSize, iconColors.tint),
                                colors = ChipDefaults.chipColors(
                                    backgroundColor = Color.k(),
                                    contentColor = iconColors.tint
                                )
                            ) {
                                // The label shows the raw search string unchanged.
                                Text(
                                    text = search,
                                    color = iconColors.tint,
                                    style = LabelStyles.chip
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
