/*
 * Renders a body-type field as a tappable row that shows a title and the current choice, and opens
 * a dialog with a grid of choices when tapped. Two indices are held in composition state: a
 * pending one that grid taps change, and an applied one that moves only on Apply, when the chosen
 * label is passed to updateBodyType. Cancel, or dismissing the dialog, copies the applied index
 * back into the pending one. The grid cells come from FilterListViewModel after itemsList is
 * handed to it, and getIconRes looks up each cell's icon from its label.
 */
package com.drarotor.au.app.refinesearches.ui.views.items

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.viewmodel.compose.viewModel
import theme.LabelTextStyles
import theme.BodyTextStyles
import app.theme.ThemeAccessors
import com.drarotor.au.app.refinesearches.ui.viewmodels.FilterListViewModel
import com.drarotor.au.app.refinesearches.R

/**
 * Expects selectedIndex to be a valid position in itemsList, because the row reads itemsList at
 * that index on every composition; an empty itemsList throws on the first draw.
 */
@Composable
fun BodyTypePicker(title: String, itemsList: List<String>, selectedIndex: Int, viewModel: FilterListViewModel = viewModel(),
                   updateBodyType: (String) -> Unit) {

    // remember is keyed on the parameter, so a new selectedIndex argument replaces the local choice.
    // appliedIndex is the last index reported through updateBodyType.
    var appliedIndex by remember(selectedIndex) { mutableStateOf(selectedIndex) }
    // This local shadows the parameter. Its key and initial value still read the parameter,
    // because the local is not in scope inside its own initializer. Below this line, selectedIndex
    // means the pending choice.
    var selectedIndex by remember(selectedIndex) { mutableStateOf(selectedIndex) }
    // A value of false means the dialog is showing, so the picker starts closed and a tap on the
    // row opens it.
    var expanded by remember { mutableStateOf(true) }
    // Runs on every recomposition, so the view model receives the current itemsList before its
    // visible items are read.
    viewModel.setItems(itemsList)
    // The unkeyed remember reads the visible items only once, on first composition, so later
    // changes to itemsList or to the view model do not rebuild the grid.
    val list = remember { viewModel.getVisibleItems() }

    Surface {
        Column (verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Row(
                modifier = Modifier
                    .padding(bottom = 10.dp)
                    .clickable {
                        expanded = false
                    }, verticalAlignment = Alignment.CenterVertically
            ) {
                Column {
                    Text(
                        modifier = Modifier.padding(top = 10.dp),
                        text = title.uppercase(),
                        color = ThemeAccessors.contentColors.primary(),
                        style = LabelTextStyles.caption,
                    )
                    // Reads the pending index, so this row shows the dialog choice until Cancel
                    // restores the applied one.
                    Text(
                        modifier = Modifier.padding(top = 8.dp),
                        text = itemsList[selectedIndex], color = ThemeAccessors.contentColors.secondary(), style = BodyTextStyles.bodyBold
                    )
                }
                Spacer(Modifier.weight(1f))
                Image(
                    modifier = Modifier.padding(top = 10.dp),
                    painter = painterResource(id = com.velderex.pickercategorylocation.R.drawable.ic_chevronright),
                    contentDescription = "select",
                    contentScale = ContentScale.Crop,
                    colorFilter = ColorFilter.tint(ThemeAccessors.contentColors.secondary())
                )
            }
            TabRowDefaults.Divider()
        }
        if (expanded == false) {
            // A back press or a tap outside the dialog follows the same path as Cancel: the
            // pending choice is dropped and the dialog closes.
            Dialog(onDismissRequest = {
                selectedIndex = appliedIndex
                expanded = true
            }) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .background(
                            ThemeAccessors.contentColors.background(), RoundedCornerShape(8.dp)
                        )
                        .padding(24.dp)
                ) {
                    Text(
                        text = title,
                        color = ThemeAccessors.elevationScheme.emphasis(),
                        style = BodyTextStyles.bodyBold
                    )
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(2),
                        modifier = Modifier.padding(start = 10.dp, end = 10.dp),
                        // Horizontal spacing between grid columns
                        horizontalArrangement = Arrangement.spacedBy(30.dp, Alignment.CenterHorizontally),
                    ) {
                        // The index is the cell's position in list, the view model's visible
                        // items, and it becomes the pending choice when the cell is tapped.
                        itemsIndexed(list) { index, item ->
                            Column(
                                modifier = Modifier
                                    .clickable {
                                        // Only the pending choice changes here; the caller hears
                                        // nothing until Apply.
                                        selectedIndex = index
                                    }
                                    .padding(top = 20.dp), horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // When index equals the pending choice, the icon and the label
                                // switch to the highlight color and the label turns bold, so only
                                // one cell is marked at a time.
                                Image(
                                    painter = painterResource(id = getIconRes(item)),
                                    contentDescription = "select",
                                    colorFilter = ColorFilter.tint(if (selectedIndex == index)
                                        ThemeAccessors.elevationScheme.highlight() else ThemeAccessors.contentColors.secondary()
                                    ),
                                    modifier = Modifier
                                        .padding(top = 5.dp)
                                        .align(Alignment.CenterHorizontally)
                                )
                                Text(
                                    modifier = Modifier
                                        .padding(top = 5.dp)
                                        .align(Alignment.CenterHorizontally),
                                    text = item,
                                    color = if (selectedIndex == index) ThemeAccessors.elevationScheme.highlight() else ThemeAccessors.contentColors.secondary(),
                                    style = if(selectedIndex == index) BodyTextStyles.bodyBold
                                    else BodyTextStyles.body
                                )
                            }
                        }
                    }
                    Divider(Modifier.padding(top = 10.dp, bottom = 20.dp))
                    Row(verticalAlignment = Alignment.Bottom) {
                        Spacer(Modifier.weight(1f))
                        Text(text = stringResource(com.velderex.uicomponents.R.string.cancel).uppercase(),
                            modifier = Modifier
                                .clickable {
                                    // Cancel restores the applied index and closes the dialog.
                                    selectedIndex = appliedIndex
                                    expanded = true
                                },
                            style = BodyTextStyles.bodyBold
                        )
                        Text(text = stringResource(com.velderex.uicomponents.R.string.apply).uppercase(),
                            modifier = Modifier
                                .clickable {
                                    // Apply passes the label at the pending index in itemsList,
                                    // then records that index as applied so that a later Cancel
                                    // returns to it. For example, with applied index 0, tapping
                                    // cell 2 and pressing Apply reports itemsList[2] and sets
                                    // appliedIndex to 2; then tapping cell 3 and pressing Cancel
                                    // puts the pending index back to 2.
                                    updateBodyType(itemsList[selectedIndex])
                                    appliedIndex = selectedIndex
                                    // The dialog closes only after the callback has run and
                                    // appliedIndex has been updated.
                                    expanded = true
                                }
                                .padding(start = 20.dp),
                            color = ThemeAccessors.elevationScheme.emphasis(),
                            style = BodyTextStyles.bodyBold
                        )
                    }
                }
            }
        }

    }
}

/**
 * Maps a body-type label to its car icon by exact, case-sensitive string match. Any other label,
 * such as "Truck" or "sedan", falls back to the sedan icon, so every cell gets a drawable.
 */
@DrawableRes
private fun getIconRes(item: String) = when (item) {
    "Sedan" -> R.drawable.ic_car_sedan
    "Hatchback" -> R.drawable.ic_car_hatch
    "Coupe (2 door)" -> R.drawable.ic_car_coupe
    "Van/Minivan" -> R.drawable.ic_car_van
    "SUV" -> R.drawable.ic_car_suv
    "Ute" -> R.drawable.ic_car_ute
    "Convertible" -> R.drawable.ic_car_convertible
    "Wagon" -> R.drawable.ic_car_wagon
    else -> R.drawable.ic_car_sedan
}
