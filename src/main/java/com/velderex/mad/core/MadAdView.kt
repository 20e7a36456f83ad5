/*
 * Shows an Android View ad inside Compose by wrapping it in a FrameLayout through AndroidView. Two
 * variants take a view that is already built and reserve a fixed 50.dp spacer unless hideSpacer is
 * set. The third asks the loader from the dependency container to build the view once, and keeps a
 * spacer of the given height until AdLoadListener reports a load. A View can have only one parent,
 * so the variants that get a view from outside remove it from any earlier parent before adding it.
 */
package com.velderex.mad.core

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.model.settings.AdPlacement
import koin.KoinBridge


/**
 * Shows a prebuilt ad view. The view is captured once by remember, so a different view passed on a
 * later recomposition does not replace the one shown. The gallery placement adds 8.dp of bottom
 * padding.
 */
@Composable
fun MadAdView(view: View, hideSpacer: Boolean = false, position: AdPlacement = AdPlacement.BottomPlacement) {
    val context = LocalContext.current
    val adView = remember { mutableStateOf<View?>(view) }
    if (!hideSpacer) {
        Spacer(
            Modifier
                .height(50.dp)
                .padding(top = 16.dp, bottom = 8.dp)
                .background(Color.Transparent)
        )
    }
    if (adView.value != null) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            AndroidView(
                factory = { FrameLayout(context) },
                modifier = Modifier
                    .padding(bottom = if (position == AdPlacement.GalleryPlacement) 8.dp else 0.dp)
                    .align(Alignment.Center),
                update = {
                    // detach the ad view from any previous parent before adding it
                    adView.value?.apply {
                        ((parent as? ViewGroup)?.removeView(adView.value)) }
                    it.addView(adView.value)
                }
            )
        }
    }
}

/**
 * MadAdView Composable builder to show banner Ad
 * A single outlet for getting a display of an ad
 * [pageType] - the page type
 * [position] - the ad position
 * [categoryId] - the category id
 * [keyword] - the keyword
 * [height] - the height of the ad - default is 50.dp
 */
@Composable
fun MadAdView(pageType: String, position: AdPlacement, categoryId: String, keyword: String? = "", height: Dp = 50.dp) {

    // Resolved on every recomposition, but used only inside the one-time effect below.
    val madSdk = KoinBridge.get<MadAdLoader>(MadAdLoader::class.java)
    val context = LocalContext.current
    val adView = remember { mutableStateOf<View?>(null) }
    val isAdLoaded = remember{ mutableStateOf(false) }

    // The Unit key runs this once each time the composable enters composition. Setting adView then
    // triggers the recomposition that shows it.
    LaunchedEffect(Unit) {
        adView.value = madSdk.createViewWithoutDetails(
            pageType, position, categoryId, keyword.orEmpty(),
            AdLoadListener(isAdLoaded)
        )
    }

    // Holds the space until the listener sets isAdLoaded. A height of 0.dp or less skips it, so
    // with height = 0.dp nothing is shown while loading.
    if (!isAdLoaded.value && height > 0.dp) {
        Spacer(
            Modifier
                .height(height)
                .padding(top = 16.dp, bottom = 8.dp)
                .background(Color.Transparent)
        )
    }
    // The view is added as soon as it is created, before the load callback fires, so the spacer
    // and the ad container are both emitted until isAdLoaded turns true.
    if (adView.value != null) {
        Box(
            modifier = Modifier.fillMaxWidth().testTag("adView"),
            contentAlignment = Alignment.Center,
        ) {
            // removeAllViews empties the container before the view is added again, so each update
            // leaves exactly one child.
            AndroidView(
                factory = { FrameLayout(context) },
                modifier = Modifier.align(Alignment.Center),
                update = {
                    it.removeAllViews()
                    it.addView(adView.value)
                }
            )
        }
    }
}


/**
 * Works like the view-based MadAdView, but always applies 8.dp of bottom padding whatever the
 * placement.
 */
@Composable
fun MadAdViewForGallery(view: View, hideSpacer: Boolean = false) {
    val context = LocalContext.current
    val adView = remember { mutableStateOf<View?>(view) }
    if (!hideSpacer) {
        Spacer(
            Modifier
                .height(50.dp)
                .padding(top = 16.dp, bottom = 8.dp)
                .background(Color.Transparent)
        )
    }
    if (adView.value != null) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            AndroidView(
                factory = { FrameLayout(context) },
                modifier = Modifier.padding(bottom = 8.dp).align(Alignment.Center),
                update = {
                    // detach the ad view from any previous parent before adding it
                    adView.value?.apply {
                        ((parent as? ViewGroup)?.removeView(adView.value)) }
                    it.addView(adView.value)
                }
            )
        }
    }
}
