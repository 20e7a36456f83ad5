/*
 * Renders the photo, video and floor-plan carousel at the top of an ad's detail screen and routes
 * taps to the full-screen gallery or a video player. ImageCarousel builds the media list once per
 * ad and then picks a layout. Inactive ads get a blank strip, ads without images get a
 * placeholder, and other ads get a pager with a position chip, a play overlay and bottom shortcut
 * icons. Carousel taps and the bottom icons both end in playVideo or in
 * onShowScreen("FullScreenImages", index). handleMediaIconClick is the shared entry point for the
 * icon row.
 */
package com.ebay.app.domain.vip.ui.views.screens

import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import coil.compose.SubcomposeAsyncImage
import com.ebay.app.domain.vip.api.model.AdStatus
import com.ebay.app.domain.vip.ui.viewmodels.VipViewModel
import com.ebay.app.domain.vip.ui.views.utilities.AdMapping
import com.ebay.app.domain.vip.ui.views.utilities.AdMapping.MediaListType
import com.ebay.app.domain.vip.ui.views.utilities.AdMapping.MediaType
import com.velderex.mad.models.PageType
import com.velderex.meteor.molecule.chips.ChipType
import com.velderex.videoplayer.VideoPlayerActivity
import com.velderex.videoplayer.data.JWPlayerData
import com.velderex.videoplayer.ui.JWPlayerActivity
import app.ad.details.AdDetails2
import app.icons.IconScope
import app.icons.MeteorIcons
import icons.getCirclePlayVideo
import icons.getFloorPlan
import icons.getPicturePolaroidLandscape
import icons.getRectPlayVideo
import app.ui.buttons2.ComponentSize
import app.ui.buttons2.IconButton
import app.ui.colors.CopyColors
import app.ui.colors.SurfaceColors
import chips.Chip

/**
 * Pages are square: each is screenWidth dp tall, so the carousel height follows the device width.
 * The caller receives a screen name and page index through onShowScreen and performs the
 * navigation itself.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ImageCarousel(
    adDetails: AdDetails2,
    viewModel: VipViewModel,
    onShowScreen: (screenName: String, imageIndex: Int) -> Unit
) {
    val configuration = LocalConfiguration.current
    val context = LocalContext.current
    // Used as a dp value for the pager page height, the loading and error boxes, the sponsored
    // slot and the empty state.
    val screenWidth = configuration.screenWidthDp

    // Keyed on adDetails, so the media list is rebuilt only when a different ad object arrives,
    // not on every page swipe. isGalleryImage = false selects the carousel form of the mapping.
    val mediaList = remember(adDetails) {
        with(AdMapping) { adDetails.buildMediaData(context, viewModel, isGalleryImage = false) }
    }
    val mediaContentList = remember(mediaList) { mediaList.mediaListContent }
    val imagesCount = mediaContentList.size

    // The page count is read through a lambda, so the pager picks up the current imagesCount each
    // time it asks.
    val galleryPage = rememberPagerState(pageCount = { imagesCount })
    // Every later mediaContentList[galleryPage.currentPage] lookup is guarded by this. For
    // example, with 0 items and currentPage 0 it is false, so no index is read.
    val firstImageIsGallery = imagesCount > galleryPage.currentPage

    // A non-active ad shows no media at all, only a 60 dp empty box, whatever the media list
    // holds.
    if (adDetails.status != AdStatus.ACTIVE) {
        Box(
            modifier = Modifier
                .height(60.dp)
                .testTag("status")
        )
    } else when (mediaList.mediaListType) {
        // A video-only ad also lands here, because the pager only shows list entries. The empty
        // state turns itself into a video launcher instead.
        MediaListType.ONLY_VIDEO, MediaListType.EMPTY -> {
            GalleryEmptyImageState(
                modifier = Modifier
                    .size(screenWidth.dp)
                    .background(SurfaceColors.getDefault())
                    .testTag("emptyImage"),
                viewModel = viewModel,
                adDetails = adDetails,
                media = mediaList,
                screenWidthDp = screenWidth,
                context = context
            )
        }

        MediaListType.NON_EMPTY -> {
            // Keyed on currentPage, so the effect restarts on every page change. It reports a
            // gallery view only when the view model decides a sponsored slot is coming up for that
            // page.
            LaunchedEffect(galleryPage.currentPage) {
                if (viewModel.isGallerySponsoredAdNext(
                        page = galleryPage.currentPage, content = mediaContentList, hasARVRFeature = true
                    )
                ) {
                    viewModel.trackGalleryView(
                        adDetails = adDetails,
                        pageTypeVip = PageType.PAGE_ATTR_VIP.toString(),
                        page = galleryPage.currentPage,
                        hasARVRFeature = true,
                        mediaList = mediaContentList
                    )
                }
            }

            // The lambda reads galleryPage.currentPage when it runs, so a tap acts on the page
            // visible at that moment. firstImageIsGallery, however, is captured and only refreshed
            // through the remember keys.
            val onFullImageClick = remember(
                firstImageIsGallery,
                mediaContentList,
                galleryPage,
                viewModel,
                adDetails,
                onShowScreen,
                context,
                mediaList
            ) {
                {
                    // Image and floor-plan pages open the full-screen gallery at the same index.
                    // For example, a tap on page 3 calls onShowScreen("FullScreenImages", 3).
                    if (firstImageIsGallery &&
                        (mediaContentList[galleryPage.currentPage].mediaType == MediaType.IMAGE ||
                                mediaContentList[galleryPage.currentPage].mediaType == MediaType.FLOOR_PLAN)
                    ) {
                        viewModel.trackEvent(adDetails, "OpenGallery", null)
                        onShowScreen("FullScreenImages", galleryPage.currentPage)
                    }

                    // A video page plays the ad's single video. The page's own url is passed as
                    // the JW Player thumbnail, and other providers ignore it. Sponsored and
                    // unknown pages do nothing on tap.
                    if (firstImageIsGallery &&
                        mediaContentList[galleryPage.currentPage].mediaType == MediaType.VIDEO
                    ) {
                        playVideo(
                            context = context,
                            adDetails = adDetails,
                            videoProvider = mediaList.videoProvider,
                            videoUrl = mediaList.videoUrl,
                            jwPlayerThumbnail = mediaContentList[galleryPage.currentPage].url,
                            viewModel = viewModel
                        )
                    }
                }
            }

            Box(
                modifier = Modifier
                    .clickable(onClick = onFullImageClick)
                    .testTag("fullImage"),
                contentAlignment = Alignment.Center
            ) {
                // The content lambda indexes mediaContentList by the page the pager supplies, so
                // the list and pageCount must stay the same length.
                HorizontalPager(state = galleryPage) { page ->
                    when (mediaContentList[page].mediaType) {
                        // Video and floor-plan entries are drawn as still images from their url.
                        // Video pages get the play overlay further down, drawn on top of this
                        // image.
                        MediaType.IMAGE, MediaType.VIDEO, MediaType.FLOOR_PLAN -> {
                            SubcomposeAsyncImage(
                                model = mediaContentList[page].url,
                                contentDescription = "image",
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(screenWidth.dp)
                                    .testTag("imageHP"),
                                loading = {
                                    Box(
                                        modifier = Modifier
                                            .size(screenWidth.dp)
                                            .testTag("imageLoading")
                                    ) {
                                        // Shown while Coil loads the url, centred in a square
                                        // matching the final image size.
                                        CircularProgressIndicator(
                                            modifier = Modifier
                                                .align(Alignment.Center)
                                                .size(50.dp)
                                        )
                                    }
                                },
                                error = {
                                    Box(
                                        modifier = Modifier
                                            .size(screenWidth.dp)
                                            .testTag("namedIcon")
                                    ) {
                                        // A failed load shows a large 150 dp placeholder in place
                                        // of the photo. Unmatched media types use a smaller 60 dp
                                        // icon.
                                        val icon = IconScope.getPicturePolaroidLandscape()
                                        Icon(
                                            imageVector = icon.imageVector,
                                            contentDescription = icon.name,
                                            modifier = Modifier
                                                .size(150.dp)
                                                .align(Alignment.Center)
                                                .testTag("imageVIcon"),
                                            tint = CopyColors.getDefaultCopySecondaryColor()
                                        )
                                    }
                                },
                                contentScale = ContentScale.Crop
                            )
                        }

                        // The ad content comes from the view model by page index, so the view
                        // model must count positions the same way as mediaContentList.
                        MediaType.SPONSORED_AD -> {
                            SponsoredAdViewForGallerySection(
                                modifier = Modifier
                                    .size(screenWidth.dp)
                                    .background(SurfaceColors.getDefault())
                                    .testTag("gallerySection"),
                                sponsoredAdViewData = viewModel.getAdForPosition(
                                    position = page,
                                    hasARVRFeature = true
                                )
                            )
                        }

                        else -> {
                            // Fallback for any other media type: a 60 dp placeholder with no image
                            // request.
                            val icon = IconScope.getPicturePolaroidLandscape()
                            Box(contentAlignment = Alignment.Center) {
                                Icon(
                                    imageVector = icon.imageVector,
                                    contentDescription = icon.name,
                                    modifier = Modifier
                                        .size(60.dp)
                                        .testTag("polaroidImage"),
                                    tint = CopyColors.getDefaultCopySecondaryColor()
                                )
                            }
                        }
                    }
                }

                // A slot number of -1 hides the chip. Otherwise it reads slot over total. For
                // example, slot 3 of 12 media items shows "3/12".
                if (firstImageIsGallery && mediaContentList[galleryPage.currentPage].mediaSlotNumberInCarousel != -1) {
                    Chip(
                        label = "${mediaContentList[galleryPage.currentPage].mediaSlotNumberInCarousel}/${mediaList.numberOfMediaItems}",
                        type = ChipType.PrimaryNeutralMedium,
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .padding(end = 24.dp, bottom = 16.dp)
                            .testTag("chip")
                    )
                }

                // The darkened layer with a centred play icon appears only on video pages and only
                // when the ad has a video url.
                if (firstImageIsGallery && mediaList.videoUrl.isNotEmpty() &&
                    mediaContentList[galleryPage.currentPage].mediaType == MediaType.VIDEO
                ) {
                    Box(
                        modifier = Modifier
                            .background(Color.Black.copy(alpha = 0.2f))
                            .fillMaxSize()
                            .height(screenWidth.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Image(
                            imageVector = MeteorIcons.getCirclePlayVideo(),
                            contentDescription = "Play",
                            modifier = Modifier
                                .size(40.dp)
                                .align(Alignment.Center)
                        )
                    }
                }

                // The icon row appears only if there is a video or a floor plan to jump to. Which
                // buttons show is then decided per page by ImageCarouselBottomIcons.
                if (firstImageIsGallery && (mediaList.videoUrl.isNotEmpty() || mediaList.floorPlanIndex != -1)) {
                    val mediaTypeForGalleryPage = mediaContentList[galleryPage.currentPage].mediaType

                    // Remembered so the icon row gets the same lambda across recompositions until
                    // one of the listed inputs changes.
                    val onIconClick: (VipMediaIconType) -> Unit = remember(
                        context,
                        adDetails,
                        mediaList,
                        imagesCount,
                        viewModel,
                        onShowScreen
                    ) {
                        { iconType: VipMediaIconType ->
                            handleMediaIconClick(
                                context = context,
                                adDetails = adDetails,
                                iconType = iconType,
                                videoProvider = mediaList.videoProvider,
                                videoUrl = mediaList.videoUrl,
                                imagesCount = imagesCount,
                                floorPlanIndex = mediaList.floorPlanIndex,
                                viewModel = viewModel,
                                onShowScreen = onShowScreen
                            )
                        }
                    }

                    ImageCarouselBottomIcons(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .padding(bottom = 16.dp),
                        media = mediaList,
                        mediaType = mediaTypeForGalleryPage,
                        onIconClick = onIconClick
                    )
                }
            }
        }
    }
}

/**
 * Placeholder for ads with no pageable images. When the list type is ONLY_VIDEO the whole square
 * becomes a tap target that logs "VideoClick" and opens VideoPlayerActivity with the video url,
 * whatever the video provider is. An EMPTY list gives a non-reacting placeholder.
 */
@Composable
fun GalleryEmptyImageState(
    modifier: Modifier,
    viewModel: VipViewModel,
    adDetails: AdDetails2,
    media: AdMapping.MediaData,
    screenWidthDp: Int,
    context: Context
) {
    val isOnlyVideo = media.mediaListType == MediaListType.ONLY_VIDEO
    Box(
        modifier = modifier.clickable {
            if (isOnlyVideo) {
                viewModel.trackEvent(adDetails, "VideoClick", "VIPCarousel")
                VideoPlayerActivity.start(context, media.videoUrl)
            }
        },
        contentAlignment = Alignment.Center
    ) {
        val icon = IconScope.getPicturePolaroidLandscape()
        // The video-only case swaps in a play icon, while the content description stays the
        // placeholder icon's name in both cases.
        Icon(
            imageVector = if (isOnlyVideo) MeteorIcons.getRectPlayVideo() else icon.imageVector,
            contentDescription = icon.name,
            modifier = Modifier
                .size(60.dp)
                .testTag("polaroidImage"),
            tint = CopyColors.getDefaultCopySecondaryColor()
        )
    }
}

/**
 * Shows at most two centred buttons, 16 dp apart. A button never points at the kind of page
 * already on screen: the video button is hidden on video pages and the floor-plan button on
 * floor-plan pages. Sponsored pages get neither button.
 */
@Composable
fun ImageCarouselBottomIcons(
    modifier: Modifier,
    media: AdMapping.MediaData,
    mediaType: MediaType,
    onIconClick: (VipMediaIconType) -> Unit = {}
) {
    Box(modifier = modifier, contentAlignment = Alignment.BottomCenter) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val hasVideo = media.videoUrl.isNotEmpty()
            val hasFloorPlan = media.floorPlanIndex != -1

            // The video button is offered on image pages, the floor plan button on image and video pages
            if (hasVideo && (mediaType == MediaType.IMAGE || mediaType == MediaType.FLOOR_PLAN)) {
                IconButton(
                    onClick = { onIconClick(VipMediaIconType.VIDEO) },
                    contentDescription = "Play video",
                    icon = MeteorIcons.getRectPlayVideo(),
                    size = ComponentSize.Medium
                )
            }

            // Needs floorPlanIndex other than -1. The range check against the list size happens
            // later in handleMediaIconClick.
            if (hasFloorPlan && (mediaType == MediaType.IMAGE || mediaType == MediaType.VIDEO)) {
                IconButton(
                    onClick = { onIconClick(VipMediaIconType.FLOOR_PLAN) },
                    contentDescription = "See floor plan",
                    icon = MeteorIcons.getFloorPlan(),
                    size = ComponentSize.Medium
                )
            }
        }
    }
}

/**
 * Turns an icon tap into an action. VIDEO always hands off to playVideo. FLOOR_PLAN opens the
 * full-screen gallery at the floor plan's position, but only when that position exists in the
 * list.
 */
fun handleMediaIconClick(
    context: Context,
    adDetails: AdDetails2,
    iconType: VipMediaIconType,
    videoProvider: AdMapping.VideoProvider,
    videoUrl: String,
    imagesCount: Int,
    floorPlanIndex: Int,
    viewModel: VipViewModel,
    onShowScreen: (String, Int) -> Unit
) {
    when (iconType) {
        VipMediaIconType.VIDEO -> {
            // An empty thumbnail is passed, because the icon is not tied to the page currently
            // shown.
            playVideo(
                context = context,
                adDetails = adDetails,
                videoProvider = videoProvider,
                videoUrl = videoUrl,
                jwPlayerThumbnail = "",
                viewModel = viewModel
            )
        }

        VipMediaIconType.FLOOR_PLAN -> {
            // Bounds check against the carousel list size. For example, with index 4 and 10 items
            // it opens page 4, while -1 or 10 does nothing and logs no event.
            if (floorPlanIndex < imagesCount && floorPlanIndex >= 0) {
                viewModel.trackEvent(adDetails, "OpenGallery", "ClickFloorplanButton")
                onShowScreen("FullScreenImages", floorPlanIndex)
            }
        }
    }
}

/**
 * Picks the player from videoProvider.
 */
fun playVideo(
    context: Context,
    adDetails: AdDetails2,
    videoProvider: AdMapping.VideoProvider,
    videoUrl: String,
    jwPlayerThumbnail: String,
    viewModel: VipViewModel
) {
    when (videoProvider) {
        // YouTube videos log a "VideoClick" event before launching VideoPlayerActivity with the
        // url.
        AdMapping.VideoProvider.YOUTUBE -> {
            viewModel.trackEvent(adDetails, "VideoClick", "VIPCarousel")
            VideoPlayerActivity.start(context, videoUrl)
        }

        // JW Player gets the url, thumbnail and a converted copy of the ad in one JWPlayerData. No
        // tracking event is sent on this path.
        AdMapping.VideoProvider.JW_PLAYER -> {
            JWPlayerActivity.start(
                context,
                JWPlayerData(videoUrl, jwPlayerThumbnail, with(AdMapping) { adDetails.toAdDetails() })
            )
        }

        // An unrecognised provider does nothing: no player opens and nothing is tracked.
        AdMapping.VideoProvider.UNKNOWN -> Unit
    }
}
