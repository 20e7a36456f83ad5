/*
 * Shows a tappable row with a title and the current body type; tapping it opens a dialog with a
 * two-column grid of body types, each with an icon chosen from its name. While the dialog is open,
 * the selection lives only in local state. Cancel, or dismissing the dialog, puts back the index
 * that was passed in. Apply passes the chosen string to the callback and closes the dialog. The
 * grid reads its entries from the view model, which is filled from itemsList, while the row label
 * and the applied value read itemsList directly, so both lists are expected to share order.
 */
package com.drarotor.au.app.refinesearches.ui.views.items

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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.viewmodel.compose.viewModel
import com.drarotor.au.app.refinesearches.R
import com.drarotor.au.app.refinesearches.ui.viewmodels.BodyTypeViewModel
import com.velderex.pickercategorylocation.R as PickerR
import com.velderex.uicomponents.R as UiR
import designsystem.AppColors
import designsystem.LabelText
import designsystem.RegularText
import designsystem.StrongText

/**
 * selectIndex must be a valid index into itemsList, since the row label reads itemsList at that
 * index on the first composition and would throw otherwise.
 */
@Composable
fun BodyTypePicker(
    title: String,
    itemsList: List<String>,
    selectIndex: Int,
    bodyTypeViewModel: BodyTypeViewModel = viewModel(),
    updateBodyType: (iSelected: String) -> Unit
) {
    // The state is created once from the first selectIndex and then changed only by taps in the
    // grid, Cancel and dismissal, which write selectIndex back.
    val selectedIndex = remember { mutableStateOf(selectIndex) }
    // True means the dialog is closed; only a tap on the row sets it to false.
    val dialogDismissed = remember { mutableStateOf(true) }
    // This runs on every composition of the picker, not just the first, so the view model is given
    // itemsList again each time.
    bodyTypeViewModel.setBodyTypes(itemsList)
    // Because it is remembered, the grid's list is read from the view model only once, so later
    // changes to itemsList do not reach the grid.
    val items = remember { bodyTypeViewModel.getBodyTypes() }

    Surface {
        Column {
            Row (modifier = Modifier
                .padding(bottom = 10.dp)
                .clickable { dialogDismissed.value = false },
                verticalAlignment = Alignment.CenterVertically) {
                Column {
                    Text(title.uppercase(), modifier = Modifier
                        .padding(top = 10.dp), color = AppColors.surfaceColors().textPrimary(), style= LabelText.style())
                    // The row reads the same state the grid changes, so it updates before Apply:
                    // with selectIndex 0, tapping the third tile shows itemsList[2] here, and
                    // Cancel returns it to itemsList[0].
                    Text(itemsList[selectedIndex.value], modifier = Modifier
                        .padding(top = 8.dp), color = AppColors.surfaceColors().textSecondary(), style = StrongText.style())
                }
                Spacer (Modifier.weight(1f))
                Image(painterResource(PickerR.drawable.ic_chevronright), "select",
                    modifier = Modifier.padding(top = 10.dp),
                    contentScale = ContentScale.Crop,
                    colorFilter = ColorFilter.tint(AppColors.surfaceColors().textSecondary())
                )
            }
            TabRowDefaults.Divider()

            // The dialog exists only while this flag is false, so closing it removes it from the
            // composition.
            if (dialogDismissed.value == false) {
                // Back presses and taps outside the dialog behave like Cancel and drop the pending
                // selection.
                Dialog(onDismissRequest = {
                    selectedIndex.value = selectIndex
                    dialogDismissed.value = true
                }) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .background(AppColors.surfaceColors().background(), RoundedCornerShape(8.dp))
                            .padding(24.dp)
                    ) {
                        //body type
                        Text(
                            text = title,
                            color = AppColors.accentColors().action(),
                            style = StrongText.style()
                        )
                        // With a fixed two columns, eight body types lay out as four rows.
                        LazyVerticalGrid(
                            columns = GridCells.Fixed(2), // Adjust the number of columns here
                            modifier = Modifier.padding(start = 10.dp, end = 10.dp),
                            horizontalArrangement = Arrangement.spacedBy(30.dp, Alignment.CenterHorizontally)
                        ) {
                            // The index decides both the highlight and the stored selection, and
                            // rate is the body type string used for the icon and the label.
                            itemsIndexed(items) { index, rate ->
                                Column (modifier = Modifier
                                    .clickable { selectedIndex.value = index }
                                    .padding(top = 20.dp),
                                    horizontalAlignment = Alignment.CenterHorizontally) {
                                    // The tint switches to the selected colour only for the tile
                                    // whose index matches the pending selection.
                                    Image(painterResource(mapBodyTypeToIcon(rate)), "select",
                                        modifier = Modifier
                                            .padding(top = 5.dp)
                                            .align(Alignment.CenterHorizontally)
                                        ,
                                        colorFilter = ColorFilter.tint(
                                            if (selectedIndex.value == index)
                                                AppColors.accentColors().selected()
                                            else
                                                AppColors.surfaceColors().textSecondary()
                                        )
                                    )
                                    // A selected tile gets both the selected colour and the strong
                                    // text style, so the choice stands out in colour and weight.
                                    Text(
                                        text = rate,
                                        modifier = Modifier
                                            .padding(top = 5.dp)
                                            .align(Alignment.CenterHorizontally),
                                        color = if (selectedIndex.value == index)
                                            AppColors.accentColors().selected()
                                        else
                                            AppColors.surfaceColors().textSecondary(),
                                        style = if (selectedIndex.value == index)
                                            StrongText.style()
                                        else
                                            RegularText.style()
                                    )
                                }
                            }
                        }
                        Divider(Modifier.padding(top = 10.dp, bottom = 20.dp))
                        Row(verticalAlignment = Alignment.Bottom) {
                            Spacer(modifier = Modifier.weight(1f))
                            Text(
                                text =  stringResource(id = UiR.string.cancel).uppercase(),
                                modifier = Modifier.clickable{
                                    // The index is reset before the dialog closes, so the row
                                    // label goes back to the value shown before the dialog opened.
                                    selectedIndex.value = selectIndex
                                    dialogDismissed.value = true
                                },
                                style= StrongText.style()
                            )
                            Text(
                                text = stringResource(id = UiR.string.apply).uppercase(),
                                color = AppColors.accentColors().action(),
                                modifier = Modifier
                                    .clickable {
                                        // The reported value is read from itemsList, not from the
                                        // grid's list, using the index tapped in the grid.
                                        updateBodyType(
                                            itemsList[selectedIndex.value]
                                        )
                                        // The pending index is kept rather than reset, so the row
                                        // keeps showing the applied choice after the dialog
                                        // closes.
                                        dialogDismissed.value = true
                                    }
                                    .padding(start = 20.dp),
                                style= StrongText.style()
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Matching is exact and case-sensitive, and any name not listed, such as "hatchback" in lower
 * case, gets the sedan icon.
 */
private fun mapBodyTypeToIcon(iBodyType: String): Int {
    return when (iBodyType) {
        "Hatchback" -> R.drawable.ic_car_hatch
        "Coupe (2 door)" -> R.drawable.ic_car_coupe
        "Van/Minivan" -> R.drawable.ic_car_van
        "SUV" -> R.drawable.ic_car_suv
        "Ute" -> R.drawable.ic_car_ute
        "Sedan" -> R.drawable.ic_car_sedan
        "Wagon" -> R.drawable.ic_car_wagon
        "Convertible" -> R.drawable.ic_car_convertible
        else -> R.drawable.ic_car_sedan
    }
}
