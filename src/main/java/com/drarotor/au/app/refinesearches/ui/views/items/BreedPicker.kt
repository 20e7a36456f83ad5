/*
 * Renders a labelled field that shows one entry of a string list and opens a dialog for picking
 * another entry, reporting the choice through a callback only when Apply is pressed. All
 * selection, query and mode state is remembered in BreedPicker itself, outside the Dialog, so it
 * survives closing and reopening the dialog. The dialog first shows a fixed two-column grid of
 * seven named entries with icons from getBreedIcon. Once the "choose different" row is tapped, it
 * switches to a search field wired to FilterViewModel and a scrolling list, and it does not switch
 * back while BreedPicker stays composed. The selection is held as an integer index, and both the
 * header text and Apply read itemsList at that index.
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
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.viewmodel.compose.viewModel
import com.drarotor.au.app.refinesearches.R
import com.drarotor.au.app.refinesearches.ui.viewmodels.FilterViewModel
import com.velderex.uicomponents.theme.ActionModeProvider
import com.velderex.uicomponents.theme.BodyTypography
import com.velderex.uicomponents.theme.ConversationItem
import com.velderex.uicomponents.theme.InputTypography
import com.velderex.uicomponents.theme.brandColors
import com.velderex.uicomponents.theme.neutralColors

/**
 * Requires itemsList to be non-empty and itemIndexSelected to be a valid index into it, because
 * the header reads itemsList[itemSelected] on every composition and would throw otherwise. For
 * example, with three items and itemIndexSelected 3 the first composition fails. The default
 * viewModel argument returns the FilterViewModel held by the nearest view model store owner, so
 * pickers under that owner that pass none get the same instance.
 */
@Composable
fun BreedPicker(
    title: String,
    itemsList: List<String>,
    itemIndexSelected: Int,
    viewModel: FilterViewModel = viewModel(),
    updateBreed: (String) -> Unit
) {
    // Seeded once from itemIndexSelected; because remember has no key, a later change to that
    // parameter from the caller does not move the selection.
    var itemSelected by remember {
        mutableStateOf(itemIndexSelected)
    }
    // Current search text; it is kept between dialog openings because it is remembered here rather
    // than inside the Dialog.
    var query by remember { mutableStateOf("") }
    // The picker dialog is shown while this is false
    var dismiss by remember { mutableStateOf(true) }
    // Chooses between the grid of fixed entries and the search view; this function only ever sets
    // it to false, so once the search view is opened it stays.
    var showPopularBreeds by remember { mutableStateOf(true) }
    // Order matters because getBreedIcon picks the icon by position in this list: index 0 gets the
    // Staffordshire icon, 1 the French Bulldog icon, and so on. Adding or reordering names needs
    // the same change there. This list is rebuilt on each recomposition since it is not
    // remembered.
    val popularBreeds = listOf(
        "Staffordshire Bull Terrier",
        "French Bulldog",
        "Border Collie",
        "German Shepherd Dog",
        "Golden Retriever",
        "Greyhound",
        "Labrador Retriever",
    )

    // Runs on every recomposition of BreedPicker, not just the first, handing the view model the
    // current itemsList each time.
    viewModel.setItems(itemsList)
    // remember evaluates getFilteredItems only on the first composition; the LazyColumn below
    // iterates this captured value, and positions taken from it are stored in itemSelected.
    val fullBreedList = remember { viewModel.getFilteredItems() }

    Surface {
        Column {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .padding(bottom = 10.dp)
                    .clickable {
                        // Opens the dialog; the header row itself stays composed underneath.
                        dismiss = false
                    }
            ) {
                Column {
                    Text(
                        text = title.uppercase(),
                        color = neutralColors.title,
                        style = ConversationItem.bold,
                        modifier = Modifier.padding(top = 10.dp)
                    )
                    // Shows the current working selection, not the last applied one, so a tap in
                    // the dialog followed by Cancel still changes this text.
                    Text(
                        text = itemsList[itemSelected],
                        color = neutralColors.content,
                        style = ActionModeProvider.body,
                        modifier = Modifier.padding(top = 8.dp)
                    )
                }

                // The weighted spacer takes all free width, pushing the chevron to the row's end.
                Spacer(Modifier.weight(1f))
                Image(
                    painter = painterResource(id = R.drawable.ic_chevronright),
                    contentDescription = "select",
                    modifier = Modifier.padding(top = 10.dp),
                    contentScale = ContentScale.Crop,
                    colorFilter = ColorFilter.tint(neutralColors.content)
                )
            }
            TabRowDefaults.Divider()
        }

        // The dialog exists in composition only while dismiss is false; setting it to true removes
        // it on the next recomposition.
        if (!dismiss) {
            // onDismissRequest fires for back presses and taps outside the dialog window and acts
            // like Cancel: itemSelected is left as it is and updateBreed is not called.
            Dialog(
                onDismissRequest = {
                    dismiss = true
                }
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .background(neutralColors.surface, RoundedCornerShape(8.dp))
                        .padding(24.dp)
                ) {
                    Text(
                        text = title,
                        color = brandColors.secondary,
                        style = ActionModeProvider.body,
                    )

                    if (showPopularBreeds) {
                        LazyVerticalGrid(
                            columns = GridCells.Fixed(2),
                            modifier = Modifier.padding(start = 10.dp, end = 10.dp),
                            horizontalArrangement = Arrangement.spacedBy(30.dp, Alignment.CenterHorizontally)
                        ) {
                            // breedIndex is the entry's position in itemsList, or -1 when the name
                            // is absent there. For example, with itemsList ["Beagle",
                            // "Greyhound"], "Greyhound" gives 1 and "Border Collie" gives -1.
                            itemsIndexed(popularBreeds) { index, breed ->
                                val breedIndex = itemsList.indexOf(breed)
                                Column(
                                    modifier = Modifier
                                        .clickable {
                                            // The guard keeps an absent name from writing -1 into
                                            // itemSelected, where itemsList[itemSelected] would
                                            // throw; a tap on such an entry does nothing.
                                            if (breedIndex >= 0) itemSelected = breedIndex
                                        }
                                        .padding(top = 0.dp, bottom = 0.dp),
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    // The icon is chosen by grid position, not by name, so it
                                    // relies on popularBreeds and getBreedIcon keeping the same
                                    // order. Tint, text colour and text style all switch on the
                                    // same itemSelected == breedIndex test, highlighting the entry
                                    // whose itemsList position is selected.
                                    Image(
                                        painter = painterResource(id = getBreedIcon(index)),
                                        contentDescription = "select",
                                        modifier = Modifier
                                            .padding(top = 0.dp)
                                            .align(Alignment.CenterHorizontally),
                                        colorFilter = ColorFilter.tint(
                                            if (itemSelected == breedIndex) brandColors.primary
                                            else neutralColors.content
                                        )
                                    )
                                    Text(
                                        text = breed,
                                        color = if (itemSelected == breedIndex) brandColors.primary
                                            else neutralColors.content,
                                        textAlign = TextAlign.Center,
                                        style = if (itemSelected == breedIndex) ConversationItem.bold
                                            else BodyTypography.regular,
                                        modifier = Modifier
                                            .padding(top = 0.dp)
                                            .align(Alignment.CenterHorizontally)
                                    )
                                }
                            }
                        }
                        Row(
                            modifier = Modifier
                                .padding(top = 10.dp)
                                .clickable {
                                    // Switches the dialog to the search view; nothing in this
                                    // function sets it back.
                                    showPopularBreeds = false
                                },
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                text = stringResource(R.string.choose_different_breed),
                                color = brandColors.primary,
                            )
                            Spacer(modifier = Modifier.weight(1f))
                            // Same chevron drawable as the header, tinted with the brand primary
                            // colour to match the link text beside it.
                            Image(
                                painter = painterResource(id = R.drawable.ic_chevronright),
                                contentDescription = "select",
                                modifier = Modifier.padding(top = 10.dp),
                                contentScale = ContentScale.Crop,
                                colorFilter = ColorFilter.tint(brandColors.primary)
                            )
                        }
                    } else {
                        // onValueChange assigns query first, so filterItems receives the new text
                        // rather than the previous one.
                        TextField(
                            value = query,
                            onValueChange = { newQuery ->
                                query = newQuery
                                viewModel.filterItems(query)
                            },
                            placeholder = {
                                Text(
                                    text = stringResource(
                                        R.string.search_hint,
                                        title.lowercase()
                                    ),
                                    color = neutralColors.title,
                                    style = InputTypography.placeholder
                                )
                            },
                            leadingIcon = {
                                Icon(
                                    imageVector = Icons.Filled.Search,
                                    contentDescription = null
                                )
                            },
                            singleLine = true,
                            colors = TextFieldDefaults.textFieldColors(
                                textColor = neutralColors.content,
                                disabledTextColor = Color.Transparent,
                                backgroundColor = Color.White,
                                focusedIndicatorColor = Color.Transparent,
                                unfocusedIndicatorColor = Color.Transparent,
                                disabledIndicatorColor = Color.Transparent
                            ),
                            modifier = Modifier
                                .padding(top = 0.dp, bottom = 0.dp)
                                .widthIn(min = 1.dp),
                        )
                        Divider()

                        // weight(1f) in the dialog's Column lets the list take only the height
                        // left after the fixed children and scroll within it, so the divider and
                        // button row below are not pushed out.
                        LazyColumn(
                            modifier = Modifier
                                .padding(top = 5.dp)
                                .weight(1f)
                        ) {
                            // index here is the position inside fullBreedList, and that position
                            // is what a tap stores in itemSelected; Apply and the header then use
                            // it against itemsList.
                            itemsIndexed(fullBreedList) { index, breed ->
                                Row(
                                    verticalAlignment = Alignment.CenterVertically,
                                    modifier = Modifier
                                        .clickable {
                                            itemSelected = index
                                        }
                                ) {
                                    Column {
                                        Text(
                                            text = breed,
                                            color = neutralColors.content,
                                            modifier = Modifier.padding(top = 5.dp),
                                        )
                                    }
                                    Spacer(modifier = Modifier.weight(1f))
                                    // Only the row whose position equals itemSelected gets the
                                    // check mark; other rows end with the weighted spacer.
                                    if (index == itemSelected) {
                                        Image(
                                            painter = painterResource(id = R.drawable.check),
                                            contentDescription = "select",
                                            colorFilter = ColorFilter.tint(brandColors.secondary)
                                        )
                                    }
                                }
                            }
                        }
                    }
                    Divider(
                        modifier = Modifier.padding(
                            top = 10.dp,
                            bottom = 20.dp
                        )
                    )
                    // The weighted spacer pushes Cancel and Apply to the right edge of the dialog.
                    Row(
                        verticalAlignment = Alignment.Bottom,
                    ) {
                        Spacer(Modifier.weight(1f))
                        // Cancel only hides the dialog; itemSelected, query and the grid or search
                        // mode keep their current values for the next opening.
                        Text(
                            text = stringResource(R.string.cancel).uppercase(),
                            style = ActionModeProvider.body,
                            modifier = Modifier
                                .clickable {
                                    dismiss = true
                                }
                        )
                        // padding is applied after clickable, so the 20dp gap to the left of APPLY
                        // is part of its tap area.
                        Text(
                            text = stringResource(R.string.apply).uppercase(),
                            color = brandColors.secondary,
                            style = ActionModeProvider.body,
                            modifier = Modifier
                                .clickable {
                                    // Reports the entry's string rather than its index and then
                                    // closes the dialog; this is the only place the caller's
                                    // callback runs.
                                    updateBreed(itemsList[itemSelected])
                                    dismiss = true
                                }
                                .padding(
                                    start = 20.dp
                                )
                        )

                    }

                }
            }
        }
    }
}

/**
 * Maps a grid position in popularBreeds to its drawable. Positions 0 to 6 each have their own
 * icon, and any other value, negative ones included, falls back to the Labrador Retriever icon
 * that position 6 also uses. For example, getBreedIcon(1) returns R.drawable.ic_french_bulldogn,
 * which the grid shows above "French Bulldog".
 */
@DrawableRes
private fun getBreedIcon(index: Int): Int {
    return when (index) {
        0 -> R.drawable.ic_staffordshire_bull_terrier
        1 -> R.drawable.ic_french_bulldogn
        2 -> R.drawable.ic_border_collie
        3 -> R.drawable.ic_german_shepherd
        4 -> R.drawable.ic_golden_retriever
        5 -> R.drawable.ic_greyhound
        6 -> R.drawable.ic_labrador_retriever
        else -> {
            R.drawable.ic_labrador_retriever
        }
    }
}
