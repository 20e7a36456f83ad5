/*
 * Builds the Compose navigation graph for the seller item screen. The details screen is the start
 * destination, and its callbacks notify the shared view model before navigating to a gallery, full
 * description, snapshot tabs or report screen. One view model and one NavHostController are passed
 * into every destination, so all screens read and report to the same state. Parameterized routes
 * carry an image index or a report identifier as a path segment, and each secondary screen returns
 * by popping the back stack.
 */
package com.ebay.app.velbemex.ui.v2

import androidx.compose.runtime.Composable
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.ebay.app.velbemex.ui.v2.ppsr.VelbeMexZentaLiaReportScreen
import com.ebay.app.velbemex.viewmodels.VelbeMexViewModelV2
import app.velbemex.snapshot.VelbeMexSnapshotTabsScreen

/**
 * Seller VIP v2 navigation graph.
 */
@Composable
internal fun VelbeMexNavigation(
    navController: NavHostController,
    viewModel: VelbeMexViewModelV2
) {
    // The start route must match a route registered in velbeMexV2NavGraph, so renaming one of them
    // means renaming the other too.
    NavHost(navController = navController, startDestination = SELLER_VIP_V2_DETAILS_ROUTE) {
        velbeMexV2NavGraph(viewModel, navController, this)
    }
}

/**
 * These are path prefixes. When the carousel and report routes are registered they get a trailing
 * "/{arg}" segment, so callers must build "prefix/value" rather than navigate to the bare
 * constant.
 */
private const val SELLER_VIP_V2_DETAILS_ROUTE = "seller_vip_v2_details"
private const val SELLER_VIP_V2_IMAGE_CAROUSEL_ROUTE = "seller_vip_v2_image_carousel"
private const val SELLER_VIP_V2_FULL_DESCRIPTION_ROUTE = "seller_vip_v2_full_description"
private const val SELLER_VIP_V2_SNAPSHOT_TABS_ROUTE = "seller_vip_v2_snapshot_tabs"
private const val SELLER_VIP_V2_PPSR_REPORT_ROUTE = "seller_vip_v2_ppsr_report"

private fun velbeMexV2NavGraph(
    viewModel: VelbeMexViewModelV2,
    navController: NavHostController,
    navGraphBuilder: NavGraphBuilder
) {
    navGraphBuilder.apply {
        composable(route = SELLER_VIP_V2_DETAILS_ROUTE) {
            // Each callback notifies the view model before it navigates. onViewAllDetails also
            // calls fetchSnapshotData, so loading starts before the tabs screen is composed.
            VelbeMexScreenV2(
                viewModel = viewModel,
                onBackClick = {
                    if (navController.previousBackStackEntry == null || !navController.popBackStack()) {
                        // When there is no earlier entry to return to, the view model
                        // handles the back action itself instead of it being lost.
                        viewModel.onBackClick()
                    }
                },
                onImageClick = { index ->
                    viewModel.onOpenGallery()
                    navController.navigate("$SELLER_VIP_V2_IMAGE_CAROUSEL_ROUTE/$index")
                },
                onShowMoreDescription = {
                    viewModel.onShowMoreDescription()
                    navController.navigate(SELLER_VIP_V2_FULL_DESCRIPTION_ROUTE)
                },
                onViewAllDetails = {
                    viewModel.onViewAllDetails()
                    viewModel.fetchSnapshotData()
                    navController.navigate(SELLER_VIP_V2_SNAPSHOT_TABS_ROUTE) {
                        // launchSingleTop stops repeated taps from stacking a second snapshot tabs
                        // entry while one is already on top.
                        launchSingleTop = true
                    }
                },
                onPpsrCardClick = { ppsrUuid ->
                    viewModel.onPpsrDetailsClick()
                    navController.navigate("$SELLER_VIP_V2_PPSR_REPORT_ROUTE/$ppsrUuid") {
                        // With launchSingleTop, tapping the card for uuid "a" twice leaves one
                        // "seller_vip_v2_ppsr_report/a" entry on top instead of two.
                        launchSingleTop = true
                    }
                }
            )
        }
        // The index segment is parsed as an Int, so navigating to "seller_vip_v2_image_carousel/3"
        // gives index 3. A missing arguments bundle falls back to 0.
        composable(
            route = "$SELLER_VIP_V2_IMAGE_CAROUSEL_ROUTE/{index}",
            arguments = listOf(
                navArgument("index") {
                    type = NavType.IntType
                }
            )
        ) { backStackEntry ->
            val index = backStackEntry.arguments?.getInt("index") ?: 0
            VelbeMexGalleryScreen(
                viewModel = viewModel,
                index = index,
                onBack = { navController.popBackStack() }
            )
        }
        // Unlike the details and gallery destinations, the remaining three are registered through
        // slideComposable.
        slideComposable(route = SELLER_VIP_V2_FULL_DESCRIPTION_ROUTE) {
            VelbeMexFullDescriptionScreen(
                viewModel = viewModel,
                onBack = { navController.popBackStack() }
            )
        }
        slideComposable(route = SELLER_VIP_V2_SNAPSHOT_TABS_ROUTE) {
            VelbeMexSnapshotTabsScreen(
                viewModel = viewModel,
                onClose = { navController.popBackStack() }
            )
        }
        // Only the full-report action reaches the view model here. Closing the screen just pops
        // back to the details entry.
        slideComposable(
            route = "$SELLER_VIP_V2_PPSR_REPORT_ROUTE/{ppsrUuid}",
            arguments = listOf(navArgument("ppsrUuid") { type = NavType.StringType })
        ) { backStackEntry ->
            val ppsrUuid = backStackEntry.arguments?.getString("ppsrUuid") ?: ""
            VelbeMexZentaLiaReportScreen(
                ppsrUuid = ppsrUuid,
                onClose = { navController.popBackStack() },
                onViewFullReport = {
                    viewModel.onPpsrReportClick()
                }
            )
        }
    }
}
