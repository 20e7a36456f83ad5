/*
 * Shows the view model's current locations as a scrollable list of radio items, with bottom
 * buttons below it. The list comes from a flow collected as Compose state, so each new emission
 * recomposes the rows. The selection is written directly into the view model's selectedIdState,
 * and every row reads it, so a tap redraws which item is checked. When the list is empty, a
 * no-results message appears above the empty list.
 */
package com.velderex.pickercategorylocation.ui.views

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.velderex.pickercategorylocation.R
import com.velderex.pickercategorylocation.ui.viewmodels.PickerViewModel
import app.theme.TextStyleGroupH

@Composable
internal fun FilterList(
    viewModel: PickerViewModel,
    onCancel: () -> Unit,
) {
    val keyboard = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // This is the view model's own mutable state, not a local copy, so a selection made here is
    // visible to anything else that reads it.
    val selectedId = viewModel.selectedIdState
    val items = viewModel.mutableLocations.collectAsState()
    Column {
        // The LazyColumn below is still composed when empty; the message simply sits above a list
        // with no rows.
        if (items.value.isEmpty()) {
            Text(
                text = stringResource(R.string.no_results),
                modifier =
                    Modifier
                        .padding(top = 40.dp)
                        .align(Alignment.CenterHorizontally),
                style = TextStyleGroupH.textStyleA,
            )
        }
        // weight(1f) gives the list all height left in the Column, keeping BottomButtons pinned at
        // the bottom however many rows there are.
        LazyColumn(
            modifier =
                Modifier.padding(
                    start = 16.dp,
                    top = 16.dp,
                    end = 16.dp,
                ).weight(1f),
            contentPadding =
                PaddingValues(
                    vertical = 8.dp,
                    horizontal = 0.dp,
                ),
        ) {
            // A tap stores the id, hides the keyboard and force-clears focus so a focused input
            // field lets go; long clicks do nothing.
            items(items.value) { item ->
                RadioButtonItemV2(
                    item = item,
                    selectedValue = selectedId.value,
                    onClickListener = { id ->
                        selectedId.value = id
                        keyboard?.hide()
                        focusManager.clearFocus(true)
                    },
                    onLongClickListener = {
                    },
                )
            }
        }
        BottomButtons(viewModel, { onCancel() })
    }
}
