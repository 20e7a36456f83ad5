/*
 * Builds the refine screen: a scaffold with a back-arrow bar whose body switches on the view
 * model's ad state between a spinner, an error dialog and the filter list. The filter list renders
 * each entry through RefineItemRenderer and keeps rows visible above the keyboard. It shows the
 * back, done and reset bar only while the flag shared with the text entries is true. The error
 * dialog either retries through refresh or leaves through the back callback.
 */
package com.drarotor.au.app.refinesearches.ui.views

import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.refinesearch.models.RefineRowData
import app.refinesearch.models.RefineSource
import app.theme.ThemeAccessors
import adstate.AdState
import com.drarotor.au.app.refinesearches.R
import com.drarotor.au.app.refinesearches.ui.viewmodels.RefineViewModel
import com.velderex.uicomponents.views.AppTopBar
import com.velderex.uicomponents.views.TopBarType
import com.drarotor.au.app.refinesearches.ui.views.items.ButtonsBar
import kotlinx.coroutines.launch

@Composable
fun RefineScreen(viewModel: RefineViewModel,
                 openPicker: (String) -> Unit,
                 onDone: () -> Unit,
                 onBackClick: () -> Unit) {
    Scaffold(topBar = {AppTopBar(stringResource(R.string.refine_screen_title), TopBarType.BACK_ARROW, onBackClick)}) { innerPadding ->
        val screenStateMut = remember {
            // Remembered once, so the holder read on the first composition is kept even if
            // viewModel.adState later refers to another object. Its inner value is read on every
            // recomposition.
            mutableStateOf(viewModel.adState)
        }
        Box(modifier = Modifier.padding(innerPadding)) {
            // States other than Empty, Error and Loaded draw nothing inside the box.
            when (val screenState = screenStateMut.value.value) {
                AdState.Empty -> LoadingScreen()
                AdState.Error -> ErrorScreen(viewModel, onBackClick)
                is AdState.Loaded -> FiltersList(screenState.list, viewModel, openPicker, onDone, onBackClick)
                else -> {}
            }
        }
    }
}

@Composable
fun FiltersList(list: List<RefineSource>,
                viewModel: RefineViewModel,
                openPicker: (String) -> Unit,
                onDone: () -> Unit,
                onBackClick: () -> Unit) {
    val lazyListState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    // This is the bottom IME inset in pixels for the current density. It is 0 while the keyboard
    // is hidden, so the effect also runs when the keyboard closes, without scrolling.
    val keyboardHeight = WindowInsets.ime.getBottom(LocalDensity.current)
    // Starts at 0, which matches a hidden keyboard.
    val previousKeyboardHeight = remember {
        mutableStateOf(0)
    }
    // Starts true, so the buttons bar is shown until a text entry callback sets it false.
    val errorVisibility = remember {
        mutableStateOf(true)
    }
    // Scroll the list by the keyboard height whenever it changes
    LaunchedEffect(keyboardHeight) {
        // For example, a keyboard rising from 0 to 840 px gives a delta of 840 and scrolls 840 px.
        // Closing it gives -840, and only the stored height is updated.
        val delta = keyboardHeight - previousKeyboardHeight.value
        previousKeyboardHeight.value = keyboardHeight
        if (delta > 0) {
            lazyListState.scrollBy(delta.toFloat())
        }
    }
       // imePadding shrinks the column above the keyboard, and weight(1f) gives the list all the
       // height left after the buttons bar.
       Column(modifier = Modifier.fillMaxSize().imePadding(),
           verticalArrangement = Arrangement.Top,
           horizontalAlignment = Alignment.Start){
           LazyColumn(modifier = Modifier
               .weight(1f)
               .padding(start = 20.dp, end = 20.dp, bottom = 0.dp, top = 10.dp),
               state = lazyListState){
               // A new renderer is built for each row on every composition. It holds only
               // references, and all rows share the same errorVisibility state.
               items(list.size) { index ->
                   RefineItemRenderer(list, openPicker, viewModel, errorVisibility).renderItem(index)
               }
           }
           if (errorVisibility.value) {
               // The trailing lambda resets the search in the view model. The back and done
               // callbacks are passed straight through.
               ButtonsBar(onBackClick, onDone) {
                   viewModel.resetSearch()
               }
           }
       }
}

@Composable
fun LoadingScreen() {
    // Centres a 30 dp spinner whose colour comes from the theme's elevation scheme.
    Box(modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center) {
        CircularProgressIndicator(
            modifier = Modifier
                .size(30.dp),
            color = ThemeAccessors.elevationScheme.indicatorColor,
            strokeWidth = 2.dp,
        )
    }
}

@Composable
fun ErrorScreen(viewModel: RefineViewModel,
                onBackClick: () -> Unit) {
    // While this screen stays composed, the flag stays false after Try again, so the dialog
    // remains hidden even if the state is still Error.
    val dismissState = remember {
        mutableStateOf(true)
    }
    val errorVisibility by dismissState
    if (errorVisibility) {
        AlertDialog(
            onDismissRequest = {},
            confirmButton = {
                Button({
                    // The dialog is hidden before refresh starts. Taps outside it do nothing,
                    // since onDismissRequest is empty.
                    dismissState.value = false
                    viewModel.refresh()
                }) {
                    Text("Try again")
                }
            },
            dismissButton = {
                Button({
                    onBackClick()
                }) {
                    Text("Back")
                }
            },
            title = {
                Text("Error")
            },
            text = {
                Text("Something went wrong")
            })
    }
}

/**
 * Returns the row value unless it is empty: "" with default "0 KM" gives "0 KM", while "25 KM"
 * stays "25 KM". Only emptiness is checked, so a whitespace value is returned as it is.
 */
fun getValueOrDefault(refineRowData: RefineRowData, defaultValue: String): String {
    val value = refineRowData.value
    return if(value.isEmpty()) {
        defaultValue
    } else {
        value
    }
}
