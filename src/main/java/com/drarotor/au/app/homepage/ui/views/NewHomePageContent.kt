/*
 * Keeps everything HomePageContent needs so a caller can build this object once and later draw the
 * home page by calling renderContent from a composable.
 */
package com.drarotor.au.app.homepage.ui.views

import androidx.compose.material.DrawerState
import androidx.compose.runtime.Composable
import com.drarotor.au.app.homepage.ui.viewmodels.HomePageViewModel
import com.drarotor.au.app.search_suggestions.viewmodels.SuggestionsViewModel

class NewHomePageContent(
    private val model: HomePageViewModel,
    private val suggestionsViewModel: SuggestionsViewModel,
    private val drawerState: DrawerState,
    private val firstAction: () -> Unit,
    private val secondAction: () -> Unit,
    private val thirdAction: () -> Unit,
) {

    @Composable
    fun renderContent() {
        // The three callbacks are forwarded in their constructor order, each wrapped in a fresh
        // lambda that calls the stored function.
        HomePageContent(
            model,
            suggestionsViewModel,
            drawerState,
            { firstAction() },
            { secondAction() },
            { thirdAction() }
        )
    }
}
