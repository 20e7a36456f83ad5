/*
 * Shows an ad's media full screen as a horizontally paged gallery, with a top bar, an optional
 * bottom bar and a position counter. The ad is read from the view model and turned into a media
 * list by AdMapping. That list supplies the pager's pages, and the pager's current page decides
 * the tracking calls, which top-bar icons show, what a tap on the page does and the counter text.
 * handleMediaIconClick is called from the top bar and can jump the pager through a callback. A
 * shared scrollEnabled state links the pager to each ZoomablePagerImage: zooming in turns off
 * swiping between pages, and zooming back to 1x turns it on again.
 */
package com.ebay.app.domain.vip.ui.views.screens

import android.content.Context
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateRotation
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.ebay.app.domain.vip.ui.viewmodels.VipViewModel
import com.ebay.app.domain.vip.ui.views.NavigationType
import com.ebay.app.domain.vip.ui.views.VipTopBar
import com.ebay.app.domain.vip.ui.views.utilities.AdMapping
import app.ad.details.AdDetails2
import chips.Chip
import app.ui.colors.SurfaceColors
import app.icons.MeteorIcons
import icons.circlePlayVideo
import logging.Logger
import vip.navigation.VipPageNavigator
import com.velderex.mad.models.PageType
import com.velderex.meteor.molecule.chips.ChipType
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.withSign

/**
 * Builds the gallery screen for the view model's current ad, starting at initialPage. The caller's
 * callbacks handle screen changes, phone calls, closing and sharing.
 */
@Composable
fun FullScreenImages(
    initialPage: Int,
    onShowScreen: (String, Int, String) -> Unit,
    makePhoneCall: (String) -> Unit,
    onClose: () -> Unit,
    onShareClicked: (AdDetails2) -> Unit,
    viewModel: VipViewModel,
) {
    // With no current ad, the function logs an error and returns before composing anything, so no
    // gallery, bar or tracking is shown.
    val adDetails2 = viewModel.currentAd.value ?: run {
        Logger.error("FullScreenImages", "Error getting adDetails on FullScreenImages")
        return
    }
    val configuration = LocalConfiguration.current
    val context = LocalContext.current
    val density = LocalDensity.current
    val screenWidthDp = configuration.screenWidthDp

    val pagerNavigator = koinInject<VipPageNavigator>()
    // The media data is rebuilt only when adDetails2 changes. The images list is derived again
    // only when mediaData changes, so recompositions keep the same list.
    val mediaData = remember(adDetails2) { with(AdMapping) { adDetails2.buildMediaData(context, viewModel, true) } }
    val images = remember(mediaData) { mediaData.mediaListContent }
    val imagesCount = images.size
    // The page-count lambda reads imagesCount, so the pager has exactly one page per media item.
    // An empty list gives zero pages.
    val pagerState = rememberPagerState(initialPage = initialPage, pageCount = { imagesCount })
    val scrollEnabled = remember { mutableStateOf(true) }
    var bottomBarHeight by remember { mutableIntStateOf(0) }
    val scope = rememberCoroutineScope()
    // Every read of images[pagerState.currentPage] below is guarded by this check. With an empty
    // list it is false, so no icon, counter or video click reaches the list.
    val hasCurrentPage = imagesCount > pagerState.currentPage
    val visibleState by viewModel.navigation.collectAsState()
    val hybridSearchResultState by viewModel.state.collectAsState()
    val floorPlanState by viewModel.makeOfferState.collectAsState()

    // This call runs during composition on every recomposition, with the latest navigation state
    // collected above.
    handleNavigation(context, visibleState, adDetails2, viewModel, pagerNavigator, onShowScreen, makePhoneCall)

    // Restarts each time the current page changes and asks the view model whether this page should
    // record a gallery impression. This check is for ordinary media, with false passed as the
    // third argument.
    LaunchedEffect(pagerState.currentPage) {
        if (viewModel.shouldTrackImageView(pagerState.currentPage, images, false)) {
            viewModel.trackGalleryImpression(
                adDetails2,
                PageType.PAGE_ATTR_VIP.toString(),
                pagerState.currentPage,
                mediaList = images
            )
        }
    }

    // A second effect on the same key checks the page separately for sponsored-ad tracking, so a
    // page can trigger either or both impression calls.
    LaunchedEffect(pagerState.currentPage) {
        if (viewModel.shouldTrackSponsoredAdView(pagerState.currentPage, images)) {
            viewModel.trackGalleryImpression(
                adDetails2,
                PageType.PAGE_ATTR_VIP.toString(),
                pagerState.currentPage,
                isSponsoredAd = true,
                mediaList = images
            )
        }
    }

    // In the top bar, the video icon needs a video URL and a current item that is not a sponsored
    // ad. The floor-plan icon needs floorPlanIndex other than -1 and a current item that is
    // neither a floor plan nor a sponsored ad. For example, while the floor plan itself is shown,
    // its icon is hidden.
    Scaffold(
        modifier = Modifier
            .statusBarsPadding()
            .navigationBarsPadding(),
        topBar = {
            val showVideoIcon = hasCurrentPage && mediaData.videoUrl.isNotEmpty() &&
                images[pagerState.currentPage].mediaType != AdMapping.MediaType.SPONSORED_AD
            val showFloorPlanIcon = hasCurrentPage && mediaData.floorPlanIndex != -1 &&
                images[pagerState.currentPage].mediaType != AdMapping.MediaType.FLOOR_PLAN &&
                images[pagerState.currentPage].mediaType != AdMapping.MediaType.SPONSORED_AD
            VipTopBar(
                hybridSearchResultState,
                viewModel,
                { viewModel.toggleFavourite(adDetails2.id, true) },
                {
                    // The share action first records an event with the ad and the two labels, then
                    // hands the ad to the caller's share callback.
                    viewModel.trackEvent(
                        adDetails2,
                        "ZalteRoBegin",
                        "VIPGallery"
                    )
                    onShareClicked(adDetails2)
                },
                showVideoIcon,
                showFloorPlanIcon,
                onBackClick = { onClose() },
                onMediaIconClick = { iconType ->
                    if (hasCurrentPage && (mediaData.videoUrl.isNotEmpty() || mediaData.floorPlanIndex != -1)) {
                        // Runs only when the ad has a video URL or a floor-plan index. The
                        // callback scrolls the pager with an animation inside the remembered
                        // coroutine scope, because animateScrollToPage suspends.
                        handleMediaIconClick(
                            context,
                            adDetails2,
                            iconType,
                            mediaData.videoProvider,
                            mediaData.videoUrl,
                            mediaData.floorPlanIndex,
                            imagesCount,
                            viewModel
                        ) { index ->
                            scope.launch { pagerState.animateScrollToPage(index) }
                        }
                    }
                },
            )
        },
        bottomBar = {
            if (AdMapping.shouldShowBottomBar(adDetails2)) {
                // The bottom bar is composed only when AdMapping.shouldShowBottomBar accepts the
                // ad; otherwise the scaffold has no bottom bar.
                Column(
                    modifier = Modifier.onGloballyPositioned { coordinates ->
                        bottomBarHeight = (coordinates.size.height / density.density).toInt()
                    }
                ) {
                    // The callbacks are positional. Call, message and enquiry go through
                    // view-model navigation (the enquiry with the source "VIPGallery"), price info
                    // opens a screen through onShowScreen with index 0, and make offer goes to the
                    // view model.
                    VipBottomBar(
                        adDetails2,
                        viewModel,
                        floorPlanState,
                        { viewModel.navigateTo(NavigationType.MAKE_PHONE_CALL) },
                        { viewModel.navigateTo(NavigationType.SEND_MESSAGE) },
                        { viewModel.navigateWithSource(NavigationType.SEND_ENQUIRY, "VIPGallery") },
                        {
                            // The apply-now link can be null. Only a non-null link records the
                            // event and is opened through the page navigator.
                            val applyNowLink = with(AdMapping) { adDetails2.applyNowLink }
                            if (applyNowLink != null) {
                                viewModel.trackEvent(
                                    adDetails2,
                                    "R2SExternalBegin",
                                    "VIP"
                                )
                                pagerNavigator.openUrl(context, applyNowLink)
                            }
                        },
                        { onShowScreen("PriceInfoScreen", 0, "VIP") },
                        { viewModel.onMakeOfferClicked() },
                    )
                }
            }
        },
        backgroundColor = SurfaceColors.getDefaultSurfaceColor(),
        content = { paddingValues ->
            Box(
                modifier = Modifier
                    .clickable {
                        // A tap anywhere in the content area plays a video only when the current
                        // item is a video. It passes that item's URL, while the top-bar video icon
                        // passes an empty string instead.
                        if (hasCurrentPage &&
                            images[pagerState.currentPage].mediaType == AdMapping.MediaType.VIDEO
                        ) {
                            playVideo(
                                context,
                                adDetails2,
                                mediaData.videoProvider,
                                mediaData.videoUrl,
                                images[pagerState.currentPage].url,
                                viewModel
                            )
                        }
                    }
                    .padding(paddingValues)
            ) {
                // Swiping between pages follows the shared scrollEnabled state, which
                // ZoomablePagerImage turns off while an image is zoomed and panned away from its
                // edges.
                HorizontalPager(
                    state = pagerState,
                    userScrollEnabled = scrollEnabled.value
                ) { index ->
                    when (images[index].mediaType) {
                        // Images, videos and floor plans share the zoomable view. Videos set
                        // isVideo, which turns off zoom and adds a play overlay.
                        AdMapping.MediaType.IMAGE,
                        AdMapping.MediaType.VIDEO,
                        AdMapping.MediaType.FLOOR_PLAN -> {
                            ZoomablePagerImage(
                                url = images[index].url,
                                scrollEnabled = scrollEnabled,
                                isVideo = images[index].mediaType == AdMapping.MediaType.VIDEO
                            )
                        }

                        // The sponsored ad for this page is looked up by its pager index, with
                        // false as the second argument.
                        AdMapping.MediaType.SPONSORED_AD -> {
                            SponsoredAdViewForGallerySection(
                                Modifier
                                    .fillMaxSize()
                                    .align(Alignment.Center)
                                    .testTag("sponserAdView"),
                                viewModel.getAdForPosition(index, false)
                            )
                        }

                        else -> {
                            // Other media types are not shown
                        }
                    }
                }
                // A slot number of -1 hides the counter. Otherwise it shows the slot number over
                // the number of media items, for example "3/12".
                if (hasCurrentPage && images[pagerState.currentPage].mediaSlotNumberInCarousel != -1) {
                    Chip(
                        "${images[pagerState.currentPage].mediaSlotNumberInCarousel}/${mediaData.numberOfMediaItems}",
                        ChipType.PrimaryNeutralMedium,
                        Modifier
                            .align(Alignment.BottomEnd)
                            .padding(end = 24.dp, bottom = 16.dp)
                            .testTag("chip")
                    )
                }
            }
        }
    )
}

/**
 * Handles a tap on a top-bar media icon. VIDEO starts playback through playVideo. FLOOR_PLAN
 * records an event and passes the floor-plan index to the callback, which the gallery uses to
 * scroll the pager.
 */
fun handleMediaIconClick(
    context: Context,
    adDetails: AdDetails2,
    iconType: VipMediaIconType,
    videoProvider: AdMapping.VideoProvider,
    videoUrl: String,
    floorPlanIndex: Int,
    imagesCount: Int,
    viewModel: VipViewModel,
    onFloorPlanIconClicked: (Int) -> Unit
) {
    when (iconType) {
        // Passes an empty string where a tap on a video page passes that page's URL.
        VipMediaIconType.VIDEO -> playVideo(context, adDetails, videoProvider, videoUrl, "", viewModel)
        VipMediaIconType.FLOOR_PLAN -> {
            // Accepts only indexes in 0 until imagesCount. For example, with 5 items, index 5 or
            // the value -1 is ignored, and neither the event nor the callback runs.
            if (floorPlanIndex < imagesCount && floorPlanIndex >= 0) {
                viewModel.trackEvent(
                    adDetails,
                    "GalleryInteraction",
                    "ClickFloorplanAnchor"
                )
                onFloorPlanIconClicked(floorPlanIndex)
            }
        }
    }
}

/**
 * This component supports pinch zoom, pan and double tap zoom in and zoom out.
 * Videos are shown unzoomed with a play overlay.
 */
@Composable
fun ZoomablePagerImage(
    modifier: Modifier = Modifier,
    url: String,
    scrollEnabled: MutableState<Boolean>,
    minScale: Float = 1f,
    maxScale: Float = 5f,
    enableRotation: Boolean = false,
    isVideo: Boolean = false
) {
    // targetScale holds the raw product of all pinch factors. Clamping is applied only to the
    // rendered value below, so targetScale itself can go past maxScale.
    var targetScale by remember { mutableFloatStateOf(1f) }
    // The animated scale clamps the target into minScale..maxScale; for example, a target of 7
    // renders at 5 with the defaults. Videos always animate to 1.
    val scale = animateFloatAsState(
        targetValue = if (!isVideo) max(minScale, min(maxScale, targetScale)) else 1f
    )
    // Rotation, offsetX and offsetY start at 1f, and every reset below sets the offsets back to
    // 1f.
    var rotation by remember { mutableFloatStateOf(1f) }
    var offsetX by remember { mutableFloatStateOf(1f) }
    var offsetY by remember { mutableFloatStateOf(1f) }
    val configuration = LocalConfiguration.current
    val screenWidth = configuration.screenWidthDp.dp
    // Converts the screen width to pixels so it matches the units of gesture pans; for example,
    // 360 dp at density 3 gives 1080 px.
    val screenWidthPx = LocalDensity.current.run { screenWidth.toPx() }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RectangleShape)
            .background(Color.Transparent)
            .then(
                if (!isVideo) {
                    // indication = null gives no visual feedback on taps. The empty onClick is
                    // there because combinedClickable requires one.
                    val interactionSource = remember { MutableInteractionSource() }
                    Modifier
                        .combinedClickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onDoubleClick = {
                                if (targetScale >= 2f) {
                                    // A double tap at 2x or more resets scale and offsets and
                                    // turns page swiping back on. Below 2x it zooms to 3x, so an
                                    // image pinched to 1.5x jumps to 3x rather than resetting.
                                    targetScale = 1f
                                    offsetX = 1f
                                    offsetY = 1f
                                    scrollEnabled.value = true
                                } else {
                                    targetScale = 3f
                                }
                            },
                            onClick = {}
                        )
                        .pointerInput(Unit) {
                            // For each gesture, waits for the first finger down, then handles
                            // events until no pointer is pressed, so one pinch or pan is one pass
                            // of the do-while loop.
                            awaitEachGesture {
                                awaitFirstDown()
                                do {
                                    val event = awaitPointerEvent()
                                    val zoom = event.calculateZoom()
                                    // Zoom factors multiply across events; for example, 2 then 1.5
                                    // gives a target of 3.
                                    targetScale *= zoom
                                    val pan = event.calculatePan()
                                    // Shrinking to 1x or below snaps back to exactly 1, clears the
                                    // pan and lets the pager swipe again.
                                    if (targetScale <= 1f) {
                                        offsetX = 1f
                                        offsetY = 1f
                                        targetScale = 1f
                                        scrollEnabled.value = true
                                    } else {
                                        // Pan is applied only while the image is zoomed above 1x.
                                        offsetX += pan.x
                                        offsetY += pan.y
                                        // Only an event that enlarges the pinch turns swiping off
                                        // and adds rotation. Rotation is drawn only when
                                        // enableRotation is true.
                                        if (zoom > 1f) {
                                            scrollEnabled.value = false
                                            rotation += event.calculateRotation()
                                        }
                                        // Uses the animated scale, which can lag behind
                                        // targetScale while the animation runs.
                                        val width = screenWidthPx * scale.value
                                        // limit is the room left before an image edge reaches the
                                        // screen edge. For example, at 1080 px and scale 2 the
                                        // width is 2160, so offsetX 300 gives 480 and offsetX 600
                                        // gives -120.
                                        val limit = width - screenWidthPx - 2 * abs(offsetX)
                                        // This overrides the assignment above on every event, so
                                        // the pager can swipe only once the image is at or past an
                                        // edge (limit 0 or less).
                                        scrollEnabled.value = limit <= 0f
                                        // Keep the zoomed image from being panned past the screen edges
                                        if (limit < 0f) {
                                            // Clamps the offset to the edge position, half the
                                            // extra width with the pan's sign; in the example
                                            // above, 600 becomes 540.
                                            offsetX = ((width - screenWidthPx) / 2f).withSign(offsetX)
                                            // While held at the edge, any horizontal movement also
                                            // undoes this event's vertical pan, so a sideways drag
                                            // at the edge does not move the image up or down.
                                            if (pan.x != 0f) {
                                                offsetY -= pan.y
                                            }
                                        }
                                    }
                                } while (event.changes.any { it.pressed })
                            }
                        }
                } else {
                    Modifier
                }
            )
    ) {
        Box(
            modifier = modifier
                .fillMaxSize()
                .align(Alignment.Center)
        ) {
            AsyncImage(
                model = url,
                contentDescription = "image",
                modifier = Modifier
                    .fillMaxSize()
                    .testTag("fullScreenImage")
                    .graphicsLayer {
                        // Videos get no scale, rotation or translation, so they always draw
                        // unzoomed.
                        if (!isVideo) {
                            scaleX = scale.value
                            scaleY = scale.value
                            if (enableRotation) {
                                rotationZ = rotation
                            }
                            translationX = offsetX
                            translationY = offsetY
                        }
                    },
                contentScale = ContentScale.Fit,
            )
            // The video overlay covers the image with 40% black and centres a 48 dp play icon.
            if (isVideo) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.4f)),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        imageVector = MeteorIcons.circlePlayVideo,
                        contentDescription = "Play",
                        modifier = Modifier.size(48.dp)
                    )
                }
            }
        }
    }
}
