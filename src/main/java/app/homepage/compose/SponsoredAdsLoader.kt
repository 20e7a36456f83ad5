/*
 * Creates the home page's top and bottom ad views through MadAdLoader and hosts them in Compose.
 * Callers first build each view with createTopAdView or createBottomAdView, then pass the
 * resulting View, which may be null, into TopAdContainer or BottomAdContainer. Each container
 * wraps the existing view in an AndroidView instead of inflating a new one, so a single View
 * instance can move between compositions. The listener in each factory only logs load failures and
 * ignores load and impression events.
 */
package app.homepage.compose

import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.model.settings.AdPlacement
import ads3.AdViewListener
import com.velderex.mad.core.MadAdLoader
import com.velderex.mad.models.PageType
import com.velderex.mad.providers.AdProvidersTypes

/**
 * Full-width box with a 250dp minimum width, 12dp top padding and 16dp end padding. A null view
 * leaves the padded box empty.
 */
@Composable
fun BottomAdContainer(bottomAdView: View?) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minWidth = 250.dp)
                .padding(start = 0.dp, top = 12.dp, end = 16.dp, bottom = 0.dp)
                .testTag("bottomAdContainer")
        ) {
            // The factory returns the caller's view rather than creating one from context. If that
            // view is still attached to a previous parent, for example an earlier AndroidView, it
            // is removed first; otherwise adding it would fail.
            bottomAdView?.let {
                AndroidView(
                    factory = { context ->
                        // A view can only have one parent, so detach it before reattaching here
                        if (it.parent != null) {
                            val parent = it.parent as ViewGroup
                            parent.removeView(it)
                            it.rootView.requestLayout()
                        }
                        it
                    }
                )
            }
        }
}

/**
 * Mirrors BottomAdContainer but uses a 50dp minimum width and 10dp top padding. Its test tag is
 * "bottomAd".
 */
@Composable
fun TopAdContainer(topAdView: View?) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minWidth = 50.dp)
            .padding(start = 0.dp, top = 10.dp, end = 16.dp, bottom = 0.dp)
            .testTag("bottomAd")
    ) {
        // Reuses the passed view and detaches it from any existing ViewGroup parent first, the
        // same way BottomAdContainer does.
        topAdView?.let {
            AndroidView(
                factory = { context ->
                    // A view can only have one parent, so detach it before reattaching here
                    if (it.parent != null) {
                        val parent = it.parent as ViewGroup
                        parent.removeView(it)
                        it.rootView.requestLayout()
                    }
                    it
                }
            )
        }
    }
}

/**
 * Asks the loader for a home page view at the bottom placement, with category "0" and an empty
 * query. The result can be null, and BottomAdContainer accepts that.
 */
fun createBottomAdView(madSdk: MadAdLoader):View? {
    return madSdk.run {
        createViewWithoutDetails(
            pageType = PageType.PAGE_ATTR_HOME.toString(),
            position = AdPlacement.HpBottomPlacement,
            categoryId = "0",
            query = "",
            adViewListener = object : AdViewListener {
                // Loads are not acted on here.
                override fun onAdLoaded(
                    adType: AdProvidersTypes?,
                    name: String,
                    position: Int
                ) {
                }

                override fun onAdFailedToLoad(
                    adType: AdProvidersTypes?,
                    name: String,
                    position: Int,
                    errorMessage: String,
                    hasBackfill: Boolean
                ) {
                    // Only the failure is logged, using an empty tag; hasBackfill is not used.
                    Log.e(
                        "",
                        "madAdFailedToLoad provider = ${adType?.type}, name = $name, position = $position, errorMessage = $errorMessage"
                    )
                }

                override fun onAdImpression(adType: AdProvidersTypes?, name: String, position: Int) {
                }
            }
        )
    }
}
/**
 * Identical to createBottomAdView except that it requests the top placement.
 */
fun createTopAdView(madSdk: MadAdLoader):View? {
    return madSdk.run {
        createViewWithoutDetails(
            pageType = PageType.PAGE_ATTR_HOME.toString(),
            position = AdPlacement.HpTopPlacement,
            categoryId = "0",
            query = "",
            adViewListener = object : AdViewListener {
                override fun onAdLoaded(
                    adType: AdProvidersTypes?,
                    name: String,
                    position: Int
                ) {
                }

                // Failures are logged in the same way as in createBottomAdView, and the backfill
                // flag is ignored.
                override fun onAdFailedToLoad(
                    adType: AdProvidersTypes?,
                    name: String,
                    position: Int,
                    errorMessage: String,
                    hasBackfill: Boolean
                ) {
                    Log.e(
                        "",
                        "madAdFailedToLoad provider = ${adType?.type}, name = $name, position = $position, errorMessage = $errorMessage"
                    )
                }

                override fun onAdImpression(adType: AdProvidersTypes?, name: String, position: Int) {

                }
            }
        )
    }
}
