/*
 * Wraps the home-page view model as a lazy-list item that renders GetStarted with it, ignoring the
 * item scope it is invoked with.
 */
package com.drarotor.au.app.homepage.ui.views

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.drarotor.au.app.homepage.ui.viewmodels.HomePageViewModel

internal class HomeSearchHeader(
    private val model: HomePageViewModel
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        GetStarted(model)
    }
}
