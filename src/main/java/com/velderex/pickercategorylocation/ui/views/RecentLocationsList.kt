/*
 * Shows the recent locations as radio items with a confirm-before-delete flow, keeping selection
 * and the pending delete id in PickerViewModel. A tap writes the item id into selectedIdState. A
 * long press stores the id in addressIdState and opens confirmDeleteDialog, whose OK button
 * deletes that stored id through the view model.
 */
package com.velderex.pickercategorylocation.ui.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.TextStyleGroupA
import app.theme.TextStyleGroupC
import app.theme.ThemeAccessors
import com.velderex.pickercategorylocation.R
import com.velderex.pickercategorylocation.ui.viewmodels.PickerViewModel

@Composable
fun RecentLocationsList(
    viewModel: PickerViewModel,
    onCancel: () -> Unit
) {
    // Both states are read and written directly here, so the selection and the pending delete id
    // live in the view model, not in this composable.
    val selectedIdState = viewModel.selectedIdState
    val guidState = viewModel.addressIdState
    var show by remember {
        mutableStateOf(true)
    }
    // Counts long presses, and each increment becomes a new key for the dialog so its remembered
    // visibility resets; going from 1 to 2 reopens a dialog that was dismissed after the first
    // request.
    var deleteRequests by remember {
        mutableStateOf(0)
    }

    Column(
        modifier = Modifier
            .padding(start = 16.dp, top = 16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // show starts true and only a long press sets it false; after that the dialog stays
        // composed and hides itself through its own state.
        if (!show) {
            key(deleteRequests) {
                confirmDeleteDialog(
                    showDialog = show,
                    viewModel
                )
            }
        }
        Text(
            text = stringResource(R.string.recent_locations),
            style = TextStyleGroupC.textStyleC
        )
        // weight(1f, false) lets the list take the leftover height without forcing it to fill it,
        // so a short list stays compact and a long one scrolls above BottomButtons.
        LazyColumn(
            modifier = Modifier
                .weight(1f, false)
                .padding(start = 16.dp, end = 16.dp),
            contentPadding = PaddingValues(vertical = 8.dp)
        ) {
            items(viewModel.recentLocations) { item ->
                RadioButtonItem(
                    item,
                    selectedValue = selectedIdState.value,
                    onClickListener = { itemId ->
                        selectedIdState.value = itemId
                    },
                    onLongClickListener = { itemId ->
                        show = false
                        deleteRequests++
                        guidState.value = itemId
                    }
                )
            }
        }
        BottomButtons(
            viewModel,
        ) {
            onCancel()
        }
    }
}

@Composable
fun confirmDeleteDialog(
    showDialog: Boolean,
    viewModel: PickerViewModel
) {
    val guidState = viewModel.addressIdState
    // Seeded from showDialog only when first remembered, so later argument changes are ignored;
    // this is why the caller re-keys the call to reopen it.
    var show by remember {
        mutableStateOf(showDialog)
    }
    if (!show) AlertDialog(
        onDismissRequest = {
            show = true
        },
        confirmButton = {
            Text(
                modifier = Modifier
                    .padding(end = 20.dp, bottom = 18.dp)
                    .clickable(enabled = true) {
                        // Hides the dialog first, then deletes the id captured at the latest long
                        // press.
                        show = true
                        viewModel.deleteRecentLocation(guidState.value)
                    },
                text = stringResource(com.velderex.uicomponents.R.string.ok)
                    .uppercase(),
                color = ThemeAccessors.elevationScheme.accentColor(),
                style = TextStyleGroupA.textStyleB
            )
        },
        modifier = Modifier.padding(bottom = 18.dp),
        dismissButton = {
            Text(
                modifier = Modifier
                    .padding(end = 20.dp, bottom = 18.dp)
                    .clickable { show = true },
                text = stringResource(com.velderex.uicomponents.R.string.cancel)
                    .uppercase(),
                color = ThemeAccessors.contentColors.secondaryColor(),
                style = TextStyleGroupA.textStyleB
            )
        },
        title = RecentLocationsSingletons.deleteTitleLambda,
        text = RecentLocationsSingletons.deleteMessageLambda
    )
}
