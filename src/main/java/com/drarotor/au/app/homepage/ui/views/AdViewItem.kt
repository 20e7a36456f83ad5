/*
 * Shows the bottom ad view from shared state as one lazy-list item; the view may be null.
 */
package com.drarotor.au.app.homepage.ui.views

import android.view.View
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.homepage.compose.BottomAdContainer

internal class AdViewItem(private val bottomAdView: MutableState<View?>) {

    @Composable
    fun LazyItemScope.renderContent() {
        // Reading value during composition makes this item recompose whenever another view is put
        // into the state.
        BottomAdContainer(bottomAdView.value)
    }
}
