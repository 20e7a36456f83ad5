/*
 * Shows the items from PickerViewModel as a scrolling list, with a bottom bar and an optional
 * snackbar. LocationList stacks the list, a snackbar host and BottomButtons in a column.
 * buildItems turns model.items into indented rows that call selectItem when clicked. When
 * showSnackbar is true, viewModel.lastLocationId is shown in a long snackbar.
 */
package com.velderex.pickercategorylocation.ui.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.TextStyleGroupH
import com.velderex.pickercategorylocation.ui.viewmodels.PickerViewModel
import kotlinx.coroutines.launch

@Composable
fun LocationList(
    viewModel: PickerViewModel,
    showSnackbar: Boolean = false,
    onCancel: () -> Unit
) {
    val scaffoldState = rememberScaffoldState()
    // The host is held in remembered state, so the same instance survives recomposition and both
    // the effect and SnackbarHost use it.
    val snackbarHostStateHolder = remember { mutableStateOf(SnackbarHostState()) }
    val coroutineScope = rememberCoroutineScope()
    Column {
        if (showSnackbar) {
            // The key comes from the remembered scaffoldState and does not change, so the effect
            // runs once each time this branch enters composition. Nothing is shown when
            // lastLocationId is null.
            LaunchedEffect(scaffoldState.snackbarHostState) {
                viewModel.lastLocationId?.let {
                    // showSnackbar suspends until the snackbar is dismissed or times out.
                    // Launching it in the remembered scope ties it to LocationList rather than to
                    // this effect.
                    coroutineScope.launch {
                        snackbarHostStateHolder.value.showSnackbar(
                            it,
                            null,
                            SnackbarDuration.Long
                        )
                    }
                }
            }
        }

        // weight(1f) gives the list all remaining height, which keeps the snackbar host and
        // buttons at the bottom.
        LazyColumn(
            modifier = Modifier
                .padding(8.dp, 16.dp, 16.dp, 8.dp)
                .weight(1f)
        ) {
            buildItems(viewModel, this@LazyColumn)
        }

        SnackbarHost(
            hostState = snackbarHostStateHolder.value,
            snackbar = { Snackbar(it) }
        )

        BottomButtons(viewModel = viewModel, onCancel = { onCancel() })
    }
}

private fun buildItems(
    model: PickerViewModel,
    scope: LazyListScope
) {
    val items = model.items
    scope.items(items) { item ->
        Row(modifier = Modifier
            .padding(start = (8 + item.paddingLeft).dp, top = 8.dp, bottom = 8.dp)
            .wrapContentHeight()
            .fillMaxWidth()
            .clickable { model.selectItem(item.id) },
            verticalAlignment = Alignment.CenterVertically) {
            // A null name renders as empty text.
            Text(
                text = item.name ?: "",
                style = TextStyleGroupH.textStyleA
            )
            // Pushes the icon to the row's right edge.
            Spacer(modifier = Modifier.weight(1f))
            ItemImage(icon = item.icon)
        }
    }
}
