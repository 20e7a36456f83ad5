/*
 * Draws a top bar with a back button, action icons for an active loaded ad, and centered video and
 * floor plan buttons on top of it. The caller passes in the ad state, the scroll offset and the
 * click callbacks. The view model supplies only the watchlist flag, which is observed so the
 * action icons redraw when it changes. The background is either fully transparent or fully opaque,
 * depending only on the sign of the scroll offset. Every click is passed on to a callback.
 */
package com.ebay.app.domain.vip.ui.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import app.ad.details.AdDetails2
import app.ui.buttons2.ComponentSize
import app.ui.buttons2.IconButton
import app.ui.colors.SurfaceColors
import com.ebay.app.domain.vip.api.model.AdStatus
import com.ebay.app.domain.vip.ui.viewmodels.VipViewModel
import com.ebay.app.domain.vip.ui.views.screens.VipMediaIconType
import app.icons.ArrowLeft
import app.icons.FloorPlan
import app.icons.MeteorIcons
import app.icons.RectPlayVideo
import vip.compose.VipTopBarActionIcons

@Composable
fun VipTopBar(
    adDetailsState: AdDetailsState?,
    viewModel: VipViewModel,
    onFavoriteClick: (AdDetails2) -> Unit,
    onShareClick: (AdDetails2) -> Unit,
    hasVideo: Boolean = false,
    hasFloorPlan: Boolean = false,
    scrollOffset: Float = 0f,
    onBackClick: () -> Unit = {},
    onMediaIconClick: (VipMediaIconType) -> Unit = { _ -> Unit },
) {
    // collectAsState turns the view model's watchlist stream into Compose state, so a change
    // recomposes the bar and updates the favorite icon.
    val watchlisted by viewModel.watchlisted.collectAsState()

    // There is no fade between the two states. An offset of -0.5 gives alpha 1, while 0 or 10
    // gives alpha 0. The same color fills the outer Box and the app bar, so the two always match.
    val topBarColor = SurfaceColors.getDefaultSurfaceColor().copy(alpha = if (scrollOffset < 0) 1f else 0f)

    // Box stacks its children, so the centered media row is drawn on top of the app bar instead of
    // below it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(topBarColor)
            .padding(horizontal = 12.dp, vertical = 12.dp),
        contentAlignment = Alignment.Center
    ) {
        // The title is left empty so the centered media buttons sit in free space between the back
        // button and the actions.
        TopAppBar(
                title = {},
                navigationIcon = {
                    IconButton(
                        modifier = Modifier
                            .padding(top = 0.dp, start = 4.dp)
                            .testTag("backIcon"),
                        onClick = { onBackClick() },
                        contentDescription = "back",
                        icon = MeteorIcons.ArrowLeft,
                        size = ComponentSize.Small,
                    )
                },
                actions = {
                    when (adDetailsState) {
                        is AdDetailsState.LoadedState -> {
                            // A null state falls to the else branch too, so no icons appear until
                            // the ad has loaded.
                            val adDetails = adDetailsState.adDetails
                            // Non-active ads, whatever their status, show no favorite or share
                            // icons.
                            if (adDetails.status == AdStatus.ACTIVE) {
                                VipTopBarActionIcons(adDetails, watchlisted, onFavoriteClick, onShareClick)
                            }
                        }
                        else -> Unit // Other states show no action icons
                    }
                },
                // Set the background to the determined color.
                // When scrollOffset is >= 0, it's transparent.
                // When < 0, it becomes opaque.
                backgroundColor = topBarColor,
                elevation = 0.dp // Remove the shadow
            )

        // The row is centered with 16dp gaps between buttons. With neither flag set, it is empty
        // and only the app bar shows.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // Center - Media Buttons (only show if video or floor plan exists)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Play Video Button
                if (hasVideo) {
                    // Both media buttons share one callback, and the enum value tells the caller
                    // which one was tapped.
                    IconButton(
                        onClick = { onMediaIconClick(VipMediaIconType.VIDEO) },
                        contentDescription = "Play video",
                        icon = MeteorIcons.RectPlayVideo,
                        size = ComponentSize.Small
                    )
                }

                // Floor Plan Button
                if (hasFloorPlan) {
                    // The floor plan button follows the video button when both are shown.
                    IconButton(
                        onClick = { onMediaIconClick(VipMediaIconType.FLOOR_PLAN) },
                        contentDescription = "See floor plan",
                        icon = MeteorIcons.FloorPlan,
                        size = ComponentSize.Small
                    )
                }
            }
        }
    }
}
