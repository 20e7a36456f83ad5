/*
 * Draws a search-results top bar with Compose: a back button, a rounded query field, list and grid
 * view icons, and a sort icon that opens a dropdown. Taps are passed up through the callbacks. The
 * query field reports whether the query is empty, and the view icons report the chosen layout.
 * Picking a sort option writes it to the view model, closes the menu and then calls onRefresh. The
 * view icons' tints come from the view model's category-changed flag, and the sort checkmark comes
 * from searchParameters.
 */
package com.ebay.app.srp.ui.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.ebay.app.srp.R
import com.ebay.app.srp.ui.viewmodels.SearchViewModel
import com.drarotor.au.app.refinesearches.R as RefineSearchesR
import com.drarotor.au.app.refinesearches.models.SearchParameters
import app.ui.colors.CopyColors
import app.ui.colors.ScrimTokens
import app.ui.colors.SurfaceColors
import app.ui.colors.ThemeHolder
import app.ui.colors.DefaultCopyColor
import colors.getDefault
import app.theme.ThemeAccessors
import app.ui.fonts.BodyTextStyles
import app.icons.MeteorIcons
import app.icons.MagnifyingGlass

/**
 * The body is one long nested layout, so the length warning is suppressed rather than splitting it
 * up.
 */
@Suppress("LongMethod")
@Composable
fun SrpTopBarRedesign(
    query: String,
    searchParameters: MutableState<SearchParameters>,
    onViewChange: (isGridView: Boolean) -> Unit,
    onTopBarClicked: (isInitScreen: Boolean) -> Unit,
    onRefresh: () -> Unit,
    viewModel: SearchViewModel,
    onBackClick: () -> Unit
    ) {
    // The outer bar and the inner row share this source, and both pass a null indication, so no
    // ripple is drawn for taps on either of them.
    val interactionSource = remember { MutableInteractionSource() }

    // Controls whether the sort dropdown is shown. The sort icon toggles it, and a dismiss or a
    // selection sets it to false. Being remembered, it keeps its value across recompositions.
    val expanded = remember { mutableStateOf(false) }
    // This assumes sortOptions is non-empty. The checkmark below does not read this value; it
    // follows searchParameters instead.
    val selectedSort = remember { mutableStateOf(sortOptions[0]) }

    // The 8dp elevation gives the bar its shadow over the content below.
    Surface(elevation = 8.dp) {
        Row(
            modifier = Modifier
                .height(75.dp)
                .background(SurfaceColors.default)
                .testTag("searchIcon")
                // Swallows taps on the bar without showing a ripple
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = {},
                ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The weight of 1f gives this row all the width the three trailing icons leave free.
            // Its empty click handler absorbs taps in the space around the field.
            Row(
                modifier = Modifier
                    .height(78.dp)
                    .weight(1f)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                    ) {},
                verticalAlignment = Alignment.CenterVertically
            ) {
                IconButton(onClick = onBackClick) {
                    Icon(Icons.Filled.ArrowBack, null)
                }

                // The order of modifiers matters here. The first padding insets the rounded
                // background from the row's edges, and the padding after the background insets the
                // icon and text inside it.
                Row(
                    modifier = Modifier
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                        ) {
                            // An empty query passes true and any other query passes false, e.g. ""
                            // gives onTopBarClicked(true) and "shoes" gives
                            // onTopBarClicked(false).
                            onTopBarClicked(query.isEmpty())
                        }
                        .fillMaxWidth()
                        .height(55.dp)
                        .padding(top = 8.dp, end = 16.dp, bottom = 8.dp)
                        .background(ThemeHolder.getDefault(), RoundedCornerShape(18.dp))
                        .padding(horizontal = 14.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Color.Unspecified leaves the icon's own colours as they are instead of
                    // tinting it.
                    Icon(
                        MeteorIcons.MagnifyingGlass,
                        contentDescription = "search",
                        modifier = Modifier.size(22.dp),
                        tint = Color.Unspecified
                    )
                    Spacer(Modifier.width(8.dp))

                    // A placeholder prompt is shown when there is no query yet. It uses the same
                    // colour and style as a real query.
                    val finalQuery = if (query.isEmpty()) {
                        "I’m looking for..."
                    } else {
                        query
                    }

                    // Limited to one line with an ellipsis, so a long query is cut short instead
                    // of growing the fixed-height bar.
                    Text(
                        text = finalQuery,
                        color = CopyColors.default,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = BodyTextStyles.regular,
                    )
                }
            }

            // The list and grid tints use opposite conditions. When the flag is false, the list
            // icon gets ScrimTokens.DefaultCopyColor and the grid icon gets CopyColors.default;
            // when it is true, the two colours swap.
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.ic_listview),
                contentDescription = "list view",
                tint = if (!viewModel.getCategoryChangedStateValue().value) {
                    ScrimTokens.DefaultCopyColor
                } else {
                    CopyColors.default
                },
                modifier = Modifier
                    .padding(end = 7.dp)
                    .size(18.dp)
                    .testTag("listView")
                    .clickable {
                        // Only reports the choice. The tints change only when the view model's
                        // flag changes.
                        onViewChange(false)
                    },
            )
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.ic_galleryview),
                contentDescription = "back arrow",
                tint = if (viewModel.getCategoryChangedStateValue().value) {
                    ScrimTokens.DefaultCopyColor
                } else {
                    CopyColors.default
                },
                modifier = Modifier
                    .padding(start = 7.dp, end = 15.dp)
                    .testTag("gridView")
                    .size(18.dp)
                    .clickable {
                        // Passes true for grid layout, the counterpart of the list icon's false.
                        onViewChange(true)
                    },
            )
            // The Box anchors the DropdownMenu to the sort icon's position.
            Box {
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_sort),
                    contentDescription = "sort view",
                    tint = ThemeAccessors.getColorScheme().default,
                    modifier = Modifier
                        .padding(horizontal = 7.dp)
                        .testTag("manyOption")
                        .size(18.dp)
                        .clickable {
                            // Toggling instead of setting true lets a second tap on the icon close
                            // an open menu.
                            expanded.value = !expanded.value
                        },
                )

                // Dismissal, such as a tap outside the menu, only closes it and changes no sort.
                DropdownMenu(
                    expanded = expanded.value,
                    onDismissRequest = { expanded.value = false },
                ) {
                    // sortLabel is derived from searchParameters on each pass, so the checkmark
                    // marks the current parameters and not selectedSort.
                    sortOptions.forEachIndexed { index, option ->
                        val sortLabel = toSortLabel(searchParameters.value.sortType)
                        // Order of steps: store the option, push it to the view model, close the
                        // menu, then ask the caller to refresh. The checkmark moves only once
                        // searchParameters.value changes.
                        DropdownMenuItem(onClick = {
                            selectedSort.value = sortOptions[index]
                            viewModel.setSortType(selectedSort.value)
                            expanded.value = false
                            onRefresh()
                        }) {
                            Row {
                                Text(text = option)
                                // Plain string equality: if sortLabel equals the second option's
                                // text, only that row shows the check, and no row shows one if
                                // nothing matches.
                                if (sortLabel == sortOptions[index]) {
                                    Image(
                                        painter = painterResource(RefineSearchesR.drawable.check),
                                        contentDescription = "select",
                                        modifier = Modifier.padding(
                                            start = 8.dp,
                                        ),
                                        colorFilter = ColorFilter.tint(ThemeAccessors.getSelectionColors().checked)
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
