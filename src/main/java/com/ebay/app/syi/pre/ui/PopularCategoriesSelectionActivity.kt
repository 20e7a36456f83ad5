/*
 * Shows a Compose navigation graph that opens on the popular-categories screen and can switch to a
 * search screen. Both destinations get the same view model and event flow, so their state and
 * events carry over when the user moves between them.
 */
package com.ebay.app.syi.pre.ui

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable

import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.pre.viewmodel.PopularCategoriesSelectionViewModel

@Composable
fun PreSelectionNavHost(navController: NavHostController,
                        viewmodel: PopularCategoriesSelectionViewModel,
                        eventFlow: EventFlow) {
    NavHost(navController = navController,
            startDestination = "PostItemTypeSelectionScreen",
            enterTransition = { EnterTransition.None },
            exitTransition = { ExitTransition.None }) {
        composable("PostItemTypeSelectionScreen") {
            PopularCategoriesSelectionScreen(viewmodel = viewmodel, eventFlow = eventFlow)
        }
        composable("SearchScreen") {
            SearchCategoryTitleScreen(viewmodel = viewmodel, eventFlow = eventFlow)
        }
    }
}
