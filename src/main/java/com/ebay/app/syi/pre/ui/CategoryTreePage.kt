/*
 * Renders a full-screen category picker: a toolbar, an optional search bar, the category tree
 * drawn by RenderChildren from the view model's root, and a main button shown only when the view
 * model reports a selection. On first composition it scrolls to an initial offset computed by the
 * view model. It also subscribes to the event flow so that a ClearFocusEvent clears keyboard
 * focus. Search submissions and button actions go out through the same EventFlow rather than
 * through callbacks to the caller.
 */
package com.ebay.app.syi.pre.ui

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import com.ebay.app.syi.adform.ui.events.ClearFocusEvent
import com.ebay.app.syi.adform.ui.events.CategorySelectedEvent
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.common.ui.FullMainButton
import com.ebay.app.syi.common.ui.SyiToolbarWithProgress
import com.ebay.app.syi.pre.viewmodel.CategoryTreeViewModel

/**
 * The Scaffold's paddingValues are not applied to the content, and the lint warning about that is
 * suppressed. System bar insets come from the Scaffold modifier instead.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun CategoryTreePage(
    categorySelection: CategoryTreeViewModel,
    inputForSearch: String,
    buttonText: String,
    showSearch: Boolean,
    eventFlow: EventFlow
) {

    val scrollState = rememberScrollState()

    // A null result leaves the page at the top. The effect below keeps only the value from the
    // first composition, so later recomputations do not scroll again.
    val initScrollValue = categorySelection.calculateIndentPx(LocalContext.current)

    // remember has no key, so a later change to inputForSearch from the caller does not reset the
    // text already in the search bar.
    var searchText by remember { mutableStateOf(inputForSearch) }

    val focusManager = LocalFocusManager.current

    // Restore the initial scroll position, then clear focus whenever a ClearFocusEvent arrives
    LaunchedEffect(Unit) {
        initScrollValue?.let {
            scrollState.scrollTo(it)
        }
        // Every event type other than ClearFocusEvent is ignored by this observer.
        eventFlow.registerObserver { event ->
            when(event) {
                is ClearFocusEvent ->
                    focusManager.clearFocus()
                else -> {}
            }
        }
    }

    Scaffold(
        modifier = Modifier.statusBarsPadding().navigationBarsPadding(),
        topBar = {
            SyiToolbarWithProgress(eventFlow, "All categories", null)
        },
        content = { paddingValues ->
            Box(
                modifier = Modifier.fillMaxSize()
            ) {
                Column {
                    // weight(1f) gives the scrolling column all the height left after the button,
                    // so the button stays pinned at the bottom instead of scrolling with the tree.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .verticalScroll(scrollState)
                            .padding(horizontal = 16.dp)
                    ) {
                        if(showSearch) {
                            Spacer(modifier = Modifier.height(24.dp))
                            SearchBar(query = searchText, eventFlow = eventFlow) {
                                // The query is trimmed before it is stored and fired. For example,
                                // "  shoes " becomes "shoes" both in the bar and in the
                                // CategorySelectedEvent.
                                searchText = it.trim()
                                eventFlow.fireEvent(CategorySelectedEvent(searchText))
                            }
                        }
                        Spacer(modifier = Modifier.height(24.dp))
                        RenderChildren(
                            categorySelection.root,
                            categorySelection,
                            eventFlow
                        )
                    }
                    // The button sits outside the scrolling column, so when it is present it stays
                    // visible below the tree at any scroll position.
                    if (categorySelection.hasSelection()) {
                        FullMainButton(
                            flow = eventFlow,
                            mainButtonText = buttonText
                        )
                    }
                }
            }
        }
    )
}
