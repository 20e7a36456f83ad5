package app.velbemex.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.ebay.app.velbemex.ui.adimage.GalleryScreen
import com.ebay.app.velbemex.ui.bottompannel.AdAction
import com.ebay.app.velbemex.viewmodels.AdData
import hj.VelbeMexScreen
import v4.c0_2
import v4.n1_2
import v4.q1_2
import v4.v1_2
import v4.v_2

@Composable
fun VelbeMexUiNavigation(
    navController: q1_2,
    route: String = "seller_vip_details",
    adData: AdData,
    back: () -> Unit,
    updateAd: (AdAction) -> Unit,
    enabled: Boolean
) {
    // route is the start destination and must match one of the composable routes below.
    NavHost(navController, route) { buildNavGraph(adData, back, updateAd, navController, enabled) }
}

private fun n1_2.buildNavGraph(
    adData: AdData,
    back: () -> Unit,
    updateAd: (AdAction) -> Unit,
    navController: q1_2,
    enabled: Boolean
) {
    composable("seller_vip_details") {
        VelbeMexScreen(adData, back, updateAd, { index ->
            navigateToImage(adData, navController, updateAd, index)
        }, enabled)
    }
    // With no index, GalleryScreen falls back to its own default start position.
    composable(
        "seller_vip_image_carousel"
    ) { GalleryScreen(adData.images, { popBack(navController) }, updateAd, adData.isActive) }
    composable(
        "seller_vip_image_carousel/{index}",
        arguments = listOf(v_2.a("index") { configureIndexArgument(it) })
    ) { backStackEntry ->
        val index = backStackEntry.b()?.getInt("index") ?: 0
        GalleryScreen(
            adData.images,
            { popBack(navController) },
            updateAd,
            adData.isActive,
            index
        )
    }
}

// Opens the gallery at the given image, only when the ad has images
private fun navigateToImage(
    adData: AdData,
    navController: q1_2,
    updateAd: (AdAction) -> Unit,
    index: Int
) {
    if (!adData.images.isEmpty()) {
        // The tapped index fills the {index} placeholder of the carousel route.
        navController.N("seller_vip_image_carousel/$index")
        // OpenGallery is reported only after navigation has been requested.
        updateAd(AdAction.OpenGallery)
    }
}

private fun popBack(navController: q1_2) {
    navController.O()
}

// The gallery start index is passed as an integer argument
private fun configureIndexArgument(navArgument: c0_2) {
    navArgument.b(v1_2.d)
}
