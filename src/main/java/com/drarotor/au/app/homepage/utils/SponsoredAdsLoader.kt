/*
 * Builds sponsored ad views for the home page and hosts them in Compose. The create functions ask
 * the SponsoredAdProvider for a top or bottom view, with a listener that only logs failures. The
 * container composables then embed each view through AndroidView. A View can have only one parent,
 * so each container first detaches the view from any earlier parent, which lets the same view
 * object be shown again.
 */
package com.drarotor.au.app.homepage.utils

import adlistener.AdLoadingListener
import adposition.AdPosition
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.velderex.mad.core.SponsoredAdProvider
import com.velderex.mad.models.PageType
import com.velderex.mad.providers.AdProvidersTypes

/**
 * Shows the sponsored ad view inside a padded box; the box stays empty while no view is given.
 * @param topAdView : MAD top sponsored ad view.
 */
@Composable
fun TopAdContainer(topAdView: View?) {
    Box(
        modifier = Modifier.fillMaxWidth().heightIn(min = 50.dp).padding(top = 10.dp, end = 16.dp),
        contentAlignment = Alignment.Center
    ) {
        // When the view is null, only the empty box is drawn, and it still takes its minimum
        // height of 50dp.
        topAdView?.let { adView ->
            AndroidView(
                factory = {
                    // The view may still be attached to a previous parent after recomposition
                    if (adView.parent != null) {
                        (adView.parent as ViewGroup).removeView(adView)
                        // After removeView the view has no parent, so rootView resolves to the
                        // view itself.
                        adView.rootView.requestLayout()
                    }
                    adView
                },
            )
        }
    }
}

/**
 * Works like TopAdContainer, but keeps a 250dp minimum height and 12dp of top padding for the
 * larger bottom slot.
 */
@Composable
fun BottomAdContainer(bottomAdView: View?) {
    Box(
        modifier = Modifier.fillMaxWidth().heightIn(min = 250.dp).padding(top = 12.dp, end = 16.dp),
        contentAlignment = Alignment.Center
    ) {
        bottomAdView?.let { adView ->
            AndroidView(
                factory = {
                    if (adView.parent != null) {
                        (adView.parent as ViewGroup).removeView(adView)
                        adView.rootView.requestLayout()
                    }
                    adView
                },
            )
        }
    }
}

/**
 * Returns the provider's view for the home page top slot, to be passed to TopAdContainer.
 */
fun createTopAdView(madSdk: SponsoredAdProvider): View  = madSdk.createAdView(
    PageType.PAGE_ATTR_HOME.toString(),
    AdPosition.Top,
    "0",
    "",
    object : AdLoadingListener {
        override fun madAdLoaded(adType: AdProvidersTypes?, name: String, position: Int) {
            // nothing to do here
        }

        override fun madAdFailedToLoad(
            adType: AdProvidersTypes?,
            name: String,
            position: Int,
            errorMessage: String,
            hasBackfill: Boolean
        ) {
            // Logs with an empty tag. If adType is null, the provider prints as null, and
            // hasBackfill is ignored.
            Log.e("", "madAdFailedToLoad provider = ${adType?.type}, name = $name, position = $position, errorMessage = $errorMessage")
        }

        override fun madWillPresentModalView(
            adType: AdProvidersTypes?,
            name: String,
            position: Int
        ) {

            // nothing to do here
        }
    }
)

/**
 * Same as createTopAdView, but the ad is requested for AdPosition.Bottom and is meant for
 * BottomAdContainer.
 */
fun createBottomAdView(madSdk: SponsoredAdProvider): View  = madSdk.createAdView(
    PageType.PAGE_ATTR_HOME.toString(),
    AdPosition.Bottom,
    "0",
    "",
    object : AdLoadingListener {
        override fun madAdLoaded(adType: AdProvidersTypes?, name: String, position: Int) {
            // nothing to do here
        }

        override fun madAdFailedToLoad(
            adType: AdProvidersTypes?,
            name: String,
            position: Int,
            errorMessage: String,
            hasBackfill: Boolean
        ) {
            Log.e("", "madAdFailedToLoad provider = ${adType?.type}, name = $name, position = $position, errorMessage = $errorMessage")
        }

        override fun madWillPresentModalView(
            adType: AdProvidersTypes?,
            name: String,
            position: Int
        ) {

            // nothing to do here
        }
    }
)
