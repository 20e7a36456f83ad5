/*
 * Renders a tappable row that shows a title and the applied choice, and opens a dialog on tap
 * where the strings in itemsList can be filtered by typed text and one of them ticked. Four
 * remembered states drive it. dialogDismissed toggles the dialog, searchQuery holds the filter
 * text sent to FilterListViewModel, textDisplayed holds the pending pick ticked in the dialog, and
 * textApplied holds what the row shows. A pick moves from textDisplayed into textApplied and
 * updateSelectedItem only through Apply or the keyboard Done action. Cancel, back or an outside
 * tap just close the dialog.
 */
package com.drarotor.au.app.refinesearches.ui.views.items

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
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
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.viewmodel.compose.viewModel
import com.drarotor.au.app.refinesearches.R
import com.drarotor.au.app.refinesearches.ui.viewmodels.FilterListViewModel
import com.velderex.pickercategorylocation.R as PickerR
import com.velderex.uicomponents.R as UiComponentsR
import theme.AppColors
import theme.BodyStyles
import theme.HintTypography
import theme.LabelTextStyles

/**
 * Shows [title] with the currently selected item. Clicking it opens a dialog in which
 * [itemsList] can be searched and an item picked; applying passes it to [updateSelectedItem].
 */
@Composable
fun SearchableList(
    title: String,
    itemsList: List<String>,
    itemSelected: String,
    updateSelectedItem: (String) -> Unit,
) {
    // May be null when no software keyboard controller is available, which is why onDone calls it
    // only through ?. and skips hiding when it is absent.
    val keyboardController = LocalSoftwareKeyboardController.current
    // Nothing resets this on dismiss, so reopening the dialog shows the last filter text and a
    // list still filtered by it.
    var searchQuery by remember { mutableStateOf("") }
    // The dialog is shown while this is false.
    var dialogDismissed by remember { mutableStateOf(true) }
    // Keyed by title, so each list with a different title gets its own FilterListViewModel, while
    // two lists sharing a title share one.
    val viewModel: FilterListViewModel = viewModel(key = title)
    // Runs on every recomposition of SearchableList, not only the first, so the view model is
    // handed the current itemsList before the dialog reads getVisibleItems below.
    viewModel.setItems(itemsList)
    // The pending pick ticked in the dialog. Since remember has no key, a new itemSelected from
    // the caller resets neither this nor textApplied; only clicks in the list change it. After
    // Cancel it keeps the unapplied pick, so reopening ticks that row while the closed row still
    // shows textApplied.
    var textDisplayed by remember { mutableStateOf(itemSelected) }
    // The last choice passed to updateSelectedItem; this is what the closed row shows.
    var textApplied by remember { mutableStateOf(itemSelected) }
    Surface {
        Column {
            // The whole row is the tap target; clicking anywhere on it opens the dialog.
            Row(
                modifier = Modifier
                    .padding(bottom = 10.dp)
                    .clickable { dialogDismissed = false },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column {
                    Text(
                        text = title.uppercase(),
                        modifier = Modifier.padding(top = 10.dp),
                        color = AppColors.neutral().strong(),
                        style = LabelTextStyles.label
                    )
                    // Shows textApplied rather than textDisplayed, so clicking a row in the dialog
                    // changes nothing here until the choice is applied.
                    Text(
                        text = textApplied,
                        modifier = Modifier.padding(top = 8.dp),
                        color = AppColors.neutral().muted(),
                        style = BodyStyles.medium
                    )
                }
                // Takes the leftover width so the chevron sits at the row's right edge.
                Spacer(Modifier.weight(1f))
                Image(
                    painter = painterResource(id = PickerR.drawable.ic_chevronright),
                    contentDescription = "select",
                    modifier = Modifier.padding(top = 10.dp),
                    contentScale = ContentScale.Crop,
                    colorFilter = ColorFilter.tint(AppColors.neutral().muted())
                )
            }
            TabRowDefaults.Divider()
        }
        if (!dialogDismissed) {
            // A back press or a tap outside the dialog ends here, which behaves exactly like
            // Cancel: the pick in textDisplayed is neither applied nor reported.
            Dialog(onDismissRequest = { dialogDismissed = true }) {
                // Needed for getString with a format argument; the title is lowercased and
                // inserted into search_hint, so a title "City" gives a hint containing "city".
                val context = LocalContext.current
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .background(AppColors.neutral().surface(), RoundedCornerShape(8.dp))
                        .padding(24.dp)
                ) {
                    Text(
                        text = title,
                        color = AppColors.brand().strong(),
                        style = BodyStyles.medium
                    )
                    // Each keystroke stores the new text and passes it to applyFilter, so the list
                    // is refiltered while the user types rather than on Done.
                    TextField(
                        value = searchQuery,
                        onValueChange = { newQuery ->
                            searchQuery = newQuery
                            viewModel.applyFilter(searchQuery)
                        },
                        modifier = Modifier
                            .padding(top = 0.dp, bottom = 0.dp)
                            .widthIn(min = 1.dp),
                        placeholder = {
                            Text(
                                text = context.getString(R.string.search_hint, title.lowercase()),
                                color = AppColors.neutral().strong(),
                                style = HintTypography.text
                            )
                        },
                        leadingIcon = {
                            Icon(imageVector = Icons.Default.Search, contentDescription = null)
                        },
                        trailingIcon = {
                            // Clears the query only while there is something to clear.
                            if (searchQuery.isNotEmpty()) {
                                // Clearing empties the query and calls applyFilter again, so the
                                // list is refiltered to match the now empty field.
                                Icon(
                                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_close),
                                    contentDescription = "delete",
                                    modifier = Modifier.clickable {
                                        searchQuery = ""
                                        viewModel.applyFilter(searchQuery)
                                    }
                                )
                            }
                        },
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                        keyboardActions = KeyboardActions(
                            onDone = {
                                textApplied = textDisplayed
                                updateSelectedItem(textDisplayed)
                                dialogDismissed = true
                                keyboardController?.hide()
                            }
                        ),
                        singleLine = true,
                        colors = TextFieldDefaults.textFieldColors(
                            textColor = AppColors.neutral().muted(),
                            disabledTextColor = Color.Transparent,
                            backgroundColor = Color.White,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent,
                            disabledIndicatorColor = Color.Transparent
                        )
                    )
                    Divider()
                    // weight(1f) gives the list the height left in the dialog column after the
                    // title, field, dividers and buttons, so a long list scrolls inside it instead
                    // of pushing the buttons out of view.
                    LazyColumn(
                        modifier = Modifier
                            .padding(top = 5.dp)
                            .weight(1f)
                    ) {
                        // Rows come from the view model, not from itemsList directly, so what
                        // appears depends on the setItems and applyFilter calls above.
                        val items = viewModel.getVisibleItems()
                        // Clicking a row only changes textDisplayed, the pending pick; nothing is
                        // reported until Apply or Done.
                        itemsIndexed(items) { _, item ->
                            Row(
                                modifier = Modifier.clickable { textDisplayed = item },
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Column {
                                    Text(
                                        text = item,
                                        modifier = Modifier.padding(top = 5.dp),
                                        color = AppColors.neutral().muted()
                                    )
                                }
                                Spacer(Modifier.weight(1f))
                                // The match is by string equality, so with items ["A", "B", "A"]
                                // clicking either "A" ticks both, and that one string is what gets
                                // applied.
                                if (item == textDisplayed) {
                                    Image(
                                        painter = painterResource(id = R.drawable.check),
                                        contentDescription = "select",
                                        colorFilter = ColorFilter.tint(AppColors.brand().strong())
                                    )
                                }
                            }
                        }
                    }
                    Divider(modifier = Modifier.padding(top = 10.dp, bottom = 20.dp))
                    Row(verticalAlignment = Alignment.Bottom) {
                        // Takes the free width so Cancel and Apply sit at the right edge.
                        Spacer(Modifier.weight(1f))
                        // Only closes the dialog; textDisplayed keeps any pick made and
                        // searchQuery keeps its text.
                        Text(
                            text = stringResource(UiComponentsR.string.cancel).uppercase(),
                            modifier = Modifier.clickable { dialogDismissed = true },
                            style = BodyStyles.medium
                        )
                        Text(
                            text = stringResource(UiComponentsR.string.apply).uppercase(),
                            modifier = Modifier
                                .clickable {
                                    // These are the same three steps as the keyboard Done action
                                    // on the search field, which also hides the keyboard, so the
                                    // two must be kept in step. If no row was clicked since the
                                    // composable was first shown, textDisplayed still holds the
                                    // initial itemSelected, and that value is what gets passed to
                                    // updateSelectedItem.
                                    textApplied = textDisplayed
                                    updateSelectedItem(textDisplayed)
                                    dialogDismissed = true
                                }
                                .padding(start = 20.dp),
                            color = AppColors.brand().strong(),
                            style = BodyStyles.medium
                        )
                    }
                }
            }
        }
    }
}
