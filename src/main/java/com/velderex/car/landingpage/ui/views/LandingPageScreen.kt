/*
 * Builds a vertically scrolling car landing screen inside a Scaffold, with a back-arrow top bar
 * and a banner ad in the bottom bar. The ad view is created through a loader fetched from Koin,
 * kept in remembered state, and handed to BottomAdContainer, which hosts it in an AndroidView
 * after detaching it from any earlier parent. The content column stacks search, selling, carousel
 * and offer sections. Two offer sections appear only when their flags are set. Search callbacks
 * forward SearchParameters unchanged to the caller's navigation lambdas.
 */
package com.velderex.car.landingpage.ui.views

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.drarotor.au.app.refinesearches.models.SearchParameters
import com.velderex.car.landingpage.R
import com.velderex.mad.core.MadAdLoader
import com.velderex.mad.models.PageType
import com.velderex.mad.providers.AdProvidersTypes
import com.velderex.uicomponents.views.GumtreeTopAppBar
import com.velderex.uicomponents.views.TopBarType
import ads3.AdViewListener
import app.model.settings.AdPlacement
import org.koin.java.KoinJavaComponent
import offer.banner.FastCashOfferBanner
import theme.AppTheme

@Composable
fun LandingPageScreen(
    onBackClick: () -> Unit,
    onOpenSrp: (parameters: SearchParameters) -> Unit,
    onOpenRefineOnSrp: (parameters: SearchParameters) -> Unit,
    carOfferFBFlags: Pair<Boolean, Boolean>,
    openFastCashOfferPage: () -> Unit,
) {
    val scrollState = rememberScrollState()

    // The Koin lookup runs on every recomposition. Only the creation of the ad view below is
    // remembered.
    val adLoaderSdk = KoinJavaComponent.get<MadAdLoader>(MadAdLoader::class.java)
    // remember keeps one View across recompositions, so loadMotorsAd runs once while this
    // composable stays in composition. Leaving composition and coming back creates a new ad view.
    val adView: MutableState<View?> = remember { mutableStateOf(loadMotorsAd(adLoaderSdk)) }

    // The first flag gates InstantCashOfferCard and the second gates FastCashOfferBanner. For
    // example, (true, false) shows only the card.
    val showInstantCashOffer = carOfferFBFlags.first
    val showFastCashBanner = carOfferFBFlags.second

    Scaffold(
        modifier = Modifier.fillMaxSize().systemBarsPadding(),
        topBar = {
            GumtreeTopAppBar(
                title = stringResource(R.string.title),
                type = TopBarType.BACK_ARROW,
                onClick = onBackClick,
            )
        },
        bottomBar = {
            BottomAdContainer(adView = adView.value)
        },
        backgroundColor = AppTheme.screenBackground,
        content = { innerPadding ->
            Column(
                modifier = Modifier
                    .padding(innerPadding)
                    .verticalScroll(state = scrollState)
                    .fillMaxWidth()
                    .wrapContentHeight(),
            ) {
                // Each search section receives wrappers that pass the chosen parameters straight
                // to onOpenSrp or onOpenRefineOnSrp.
                FindCarScreen(
                    onOpenSrp = { searchParams ->
                        onOpenSrp(searchParams)
                    },
                    onOpenRefineOnSrp = { searchParams ->
                        onOpenRefineOnSrp(searchParams)
                    },
                )

                SellYourCarScreen()

                BrowseByBodyTypeCarousel()

                PopularMakesCarousel()

                PopularSearchesCarousel(onOpenSrp = { searchParams ->
                    onOpenSrp(searchParams)
                })

                if (showInstantCashOffer) {
                    InstantCashOfferCard()
                }

                if (showFastCashBanner) {
                    FastCashOfferBanner(
                        modifier = Modifier.padding(10.dp),
                        shape = RoundedCornerShape(6.dp),
                        onClick = { openFastCashOfferPage() },
                    )
                }

                OtherVehiclesCarousel(
                    onOpenSrp = { searchParams ->
                        onOpenSrp(searchParams)
                    },
                )
            }
        }
    )
}

@Composable
internal fun BottomAdContainer(adView: View?) {
    // When the loader returned null, the bottom bar renders nothing.
    adView?.let { v ->
        AndroidView(factory = { context ->
            prepareAdView(v, context)
        })
    }
}

// Detaches the ad view from any previous parent so it can be re-attached.
private fun prepareAdView(
    adView: View,
    context: Context?,
): View {
    // A View can have only one parent, and adding one that already has a parent throws
    // IllegalStateException. A reused view, for example one still held by an earlier AndroidView
    // host, is therefore removed from that host before the factory returns it.
    if (adView.parent != null) {
        val parent = adView.parent as ViewGroup
        parent.removeView(adView)
        // Asks the old hierarchy to lay out again now that the view has left it.
        adView.rootView.requestLayout()
    }

    return adView
}

/**
 * Requests a motors-page ad for the motors placement, using a fixed category id and the query
 * "cars". It returns whatever View the loader creates, which may be null.
 */
fun loadMotorsAd(madSdk: MadAdLoader): View? {
    return madSdk.createViewWithoutDetails(
        pageType = PageType.PAGE_ATTR_MOTORS.toString(),
        position = AdPlacement.MotorsPlacement,
        categoryId = "18320",
        query = "cars",
        adViewListener = object : AdViewListener {
            // A failure is only logged under the tag "MadSdk". No state in this screen changes, so
            // the bottom bar keeps showing the view already returned.
            override fun onAdFailedToLoad(
                adType: AdProvidersTypes?,
                name: String,
                position: Int,
                errorMessage: String,
                hasBackfill: Boolean
            ) {
                Log.e(
                    "MadSdk",
                    "madAdFailedToLoad provider = ${adType?.type}, name = $name, position = $position, errorMessage = $errorMessage"
                )
            }

            // Load and impression events are received but not acted on here.
            override fun onAdLoaded(
                adType: AdProvidersTypes?,
                name: String,
                position: Int
            ) {
            }

            override fun onAdImpression(
                adType: AdProvidersTypes?,
                name: String,
                position: Int
            ) {
            }
        }
    )
}
