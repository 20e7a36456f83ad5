/*
 * Hosts a navigation graph for an ad's details screen and its image gallery, starting at the given
 * route. Tapping an image opens the indexed gallery route and reports OpenGallery through the same
 * callback the gallery uses. Leaving the gallery pops the back stack, and only the details screen
 * receives onBackClick.
 */
package app.velbemex.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.ebay.app.velbemex.ui.adimage.GalleryScreen
import com.ebay.app.velbemex.ui.bottompannel.AdAction
import com.ebay.app.velbemex.viewmodels.AdData
import hj.VelbeMexScreen
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.navArgument

@Composable
fun VelbeMexUiNavigation(
    navController: NavHostController,
    route: String = "seller_vip_details",
    adData: AdData,
    onBackClick: () -> Unit,
    onAdAction: (AdAction) -> Unit,
    isPaused: Boolean
) {
    // The graph is built from the current adData, and isPaused is passed to the details screen as
    // its last argument.
    NavHost(navController, route) { buildNavGraph(adData, onBackClick, onAdAction, navController, isPaused) }
}

private fun NavGraphBuilder.buildNavGraph(
    adData: AdData,
    back: () -> Unit,
    updateAd: (AdAction) -> Unit,
    navController: NavHostController,
    enabled: Boolean
) {
    composable("seller_vip_details") {
        VelbeMexScreen(adData, back, updateAd, { index ->
            navigateToImage(adData, navController, updateAd, index)
        }, enabled)
    }
    // This route opens the gallery without a start index; navigateToImage only uses the indexed
    // route below.
    composable(
        "seller_vip_image_carousel"
    ) { GalleryScreen(adData.images, { popBack(navController) }, updateAd, adData.isActive) }
    composable(
        "seller_vip_image_carousel/{index}",
        arguments = listOf(navArgument("index") { configureIndexArgument(this) })
    ) { backStackEntry ->
        val index = backStackEntry.arguments?.getInt("index") ?: 0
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
    navController: NavHostController,
    updateAd: (AdAction) -> Unit,
    index: Int
) {
    // With no images the tap does nothing: there is no navigation and no action is reported.
    if (!adData.images.isEmpty()) {
        navController.navigate("seller_vip_image_carousel/$index")
        updateAd(AdAction.OpenGallery)
    }
}

private fun popBack(navController: NavHostController) {
    navController.popBackStack()
}

// The gallery start index is passed as an integer argument
private fun configureIndexArgument(navArgument: NavArgumentBuilder) {
    navArgument.type = NavType.IntType
}
