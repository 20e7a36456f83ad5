/*
 * Hosts the bottom ad view, held in shared state, inside a lazy list item.
 */
package com.drarotor.au.app.homepage.ui.views

import android.view.View
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.homepage.compose.BottomAdContainer

class EmbeddedViewItem(
    private val bottomAdView: MutableState<View?>
) {

    @Composable
    fun Content(item: LazyItemScope) {
        // Reading value here means a new view or null recomposes the container.
        BottomAdContainer(bottomAdView.value)
    }

}
