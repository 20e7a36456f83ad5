package com.drarotor.au.app.homepage.ui.views

import android.view.View
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.homepage.compose.TopAdContainer

/**
 * Shows the caller-owned top ad View state and never assigns it.
 */
internal class BannerViewItem(private val topAdView: MutableState<View?>) {

    @Composable
    fun LazyItemScope.renderContent() {
        TopAdContainer(topAdView = topAdView.value)
    }
}
