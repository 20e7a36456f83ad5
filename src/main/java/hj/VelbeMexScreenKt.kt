/*
 * Renders the seller's detail screen for one ad from an AdData value and sends the user's choices
 * back through callbacks. Scaffold puts AdStateManager in the bottom bar. Its content is a Box
 * that stacks three layers: a scrolling column of sections, an overlay top bar, and an optional
 * progress spinner. The header is an image pager or a placeholder, followed by text and chips,
 * stats, the description and an expiry banner. The column's scroll position also sets the top
 * bar's shading. Most taps become AdAction values for onAdAction, while back and image taps have
 * their own callbacks.
 */
package hj

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import com.ebay.app.velbemex.ui.ListingExpiryCard as ExpiryBanner
import com.ebay.app.velbemex.ui.PerformanceOverview
import com.ebay.app.velbemex.ui.v2.VelbeMexDescriptionSection
import com.ebay.app.velbemex.ui.adimage.AdImage
import com.ebay.app.velbemex.ui.adimage.ImageGallery
import com.ebay.app.velbemex.ui.adimage.TrackPageAction
import com.ebay.app.velbemex.ui.bottompannel.AdAction
import com.ebay.app.velbemex.viewmodels.AdData
import com.ebay.app.velbemex.viewmodels.toAdDetails

import bottompanel.AdStateManager

import app.ui.buttons2.IconButton
import app.ui.buttons2.ComponentSize

import app.ui.colors.BorderColors
import app.ui.colors.CopyColors
import app.ui.colors.DividerColors
import app.ui.colors.SurfaceColors
import app.ui.colors.defaultBorder

import app.ui.fonts.FootnoteTextStyles

import app.icons.MeteorIcons
import app.icons.ArrowLeft
import app.icons.Share

import app.ads.ui.ChipLabels

import adtext.AdTextInfo

/**
 * Each optional section below calls this just before its content, so a separator appears only when
 * the section after it is shown.
 */
@Composable
private fun VelbeMexDivider() {
    Divider(
        color = DividerColors.divider(),
        thickness = 2.dp
    )
}

/**
 * Holds no state except scroll and pager positions. The caller supplies the ad, the progress flag
 * and every reaction to user input, and the screen redraws when these change.
 */
@Composable
fun VelbeMexScreen(
    adData: AdData,
    back: () -> Unit,
    onAdAction: (AdAction) -> Unit,
    imageClick: (Int) -> Unit,
    showProgress: Boolean = false
) {
    // This one remembered ScrollState drives the column's scrolling and the top bar's alpha, so
    // both always follow the same scroll position.
    val scrollState = rememberScrollState()

    // contentPadding from the Scaffold is applied to the inner Box so the scrolling content and
    // overlays stay clear of the bottom bar.
    Scaffold(
        modifier = Modifier.navigationBarsPadding(),
        bottomBar = {
            AdStateManager(
                adDetails = adData.toAdDetails(),
                onAction = onAdAction
            )
        }
    ) { contentPadding ->
        Box(
            modifier = Modifier.padding(contentPadding)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(scrollState)
                    .testTag("seller_vip_scroll")
            ) {
                Box {
                    // With no images there is no pager, counter or page tracking, only a single
                    // AdImage at the same 1.12 aspect ratio, so the header keeps its height.
                    if (adData.images.isNotEmpty()) {
                        // pageCount is given as a lambda that reads adData.images.size, so the
                        // pager takes its count from the current list.
                        val pagerState = rememberPagerState(initialPage = 0, pageCount = {
                            adData.images.size
                        })
                        // Gets the same pagerState as the gallery below, so it sees the page the
                        // user is actually viewing.
                        TrackPageAction(pagerState, onAdAction)
                        ImageGallery(
                            pagerState = pagerState,
                            images = adData.images,
                            aspectRatio = 1.12f,
                            onImageClick = imageClick
                        )
                        // Page counter, e.g. "1/5"
                        val counterShape = RoundedCornerShape(4.dp)
                        // Aligned to the bottom-end of the header Box and declared after the
                        // gallery, so it draws on top of the images. The border and background
                        // share one shape so their corners match.
                        Box(
                            modifier = Modifier
                                .align(Alignment.BottomEnd)
                                .padding(16.dp)
                                .border(1.dp, BorderColors.defaultBorder(), counterShape)
                                .background(SurfaceColors.getDefaultSurfaceColor(), counterShape)
                        ) {
                            // currentPage is zero-based, so on the third of five images this shows
                            // "3/5".
                            Text(
                                text = "${pagerState.currentPage + 1}/${adData.images.size}",
                                modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
                                color = CopyColors.getDefaultCopyColor(),
                                style = FootnoteTextStyles.contentBold
                            )
                        }
                    } else {
                        AdImage(
                            "",
                            aspectRatio = 1.12f
                        )
                    }
                }

                // The chips are the urgent and negotiable labels whose flags are set.
                AdTextInfo(
                    adData = adData,
                    chips = listOfNotNull(
                        ChipLabels.urgentChip.takeIf { adData.urgent },
                        ChipLabels.negotiableChip.takeIf { adData.negotiable }
                    ),
                    action = {
                        onAdAction(AdAction.OpenBuyerVip)
                    }
                )

                // Only active ads show the performance stats and the Upgrade action, and the share
                // button below uses the same check.
                if (adData.isActive) {
                    VelbeMexDivider()
                    // The arguments are positional: views, replies, page number, then the callback
                    // that sends AdAction.Upgrade.
                    PerformanceOverview(
                        adData.viewCount,
                        adData.replyCount,
                        adData.pageNum,
                        {
                            onAdAction(AdAction.Upgrade)
                        }
                    )
                }

                VelbeMexDivider()
                // A null description becomes an empty string, so this section is always shown. Its
                // action sends OpenBuyerVip, the same as the one from AdTextInfo.
                VelbeMexDescriptionSection(adData.description.orEmpty(), { onAdAction(AdAction.OpenBuyerVip) })

                // Expiry wins: an expired ad gets the Repost banner and never the ending-soon one,
                // even if endingSoonDate is set.
                if (adData.isExpired) {
                    VelbeMexDivider()
                    ExpiryBanner(
                        "Your listing has expired",
                        "Want to stay visible? Repost your previous ad or create a brand new one in just a few taps.",
                        "Repost"
                    ) {
                        onAdAction(AdAction.Repost)
                    }
                } else {
                    // The renewal banner is only shown when an expiry date is known
                    val endingSoonDate = adData.endingSoonDate
                    // Reading the property once into a local means the null check and the date in
                    // the message use the same value, and "null" is never shown.
                    if (endingSoonDate != null) {
                        VelbeMexDivider()
                        ExpiryBanner(
                            "Listing Expiring Soon",
                            "Your ad will expire on $endingSoonDate. Repost now so buyers don't miss it!",
                            "Repost now"
                        ) {
                            onAdAction(AdAction.RepostAboutExpire)
                        }
                    }
                }
            }

            // The top bar background fades in as the content scrolls
            val topBarAlpha = (scrollState.value / 1000f).coerceIn(0f, 0.5f)
            // Worked example: at 0 px of scroll the alpha is 0 and the bar is clear. At 250 px it
            // is 0.25, and from 500 px on it stays at 0.5. The background comes before the
            // padding, so the tint covers the whole padded bar. Declared after the Column, so it
            // overlays the top of the content.
            Row(
                modifier = Modifier
                    .background(Color.Black.copy(alpha = topBarAlpha))
                    .padding(24.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // Back calls the back lambda directly instead of going through onAdAction.
                IconButton(
                    Modifier.testTag("seller_vip_back_button"),
                    back,
                    "Back",
                    MeteorIcons.ArrowLeft,
                    ComponentSize.Medium
                )
                // The share button exists only while the ad is active.
                if (adData.isActive) {
                    IconButton(
                        Modifier.testTag("seller_vip_share_button"),
                        {
                            onAdAction(AdAction.Share)
                        },
                        "Share",
                        MeteorIcons.Share,
                        ComponentSize.Medium
                    )
                }
            }

            // Declared last in the Box, so the centred spinner draws above both the content and
            // the top bar.
            if (showProgress) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = CopyColors.getPrimary()
                )
            }
        }
    }
}
