/*
 * Renders a sponsored native ad card from a NativeAdData and reports its impression, click and
 * terms taps. CustomNativeAdSection pads the card and tracks whether its layout is attached. When
 * that flag turns true it calls onImpressionRecorded, then stacks the "SPONSORED" label above
 * NativeAdTemplate. NativeAdTemplate draws a bordered, rounded card with the logo on the left and
 * text on the right; tapping anywhere on it records an ad click and then opens the landing page
 * through the injected navigator. The terms link appears only for a non-empty tc and passes that
 * tc string back to the caller's onTCClicked.
 */
package com.ebay.app.domain.vip.ui.views.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.colors.CopyColors
import app.ui.colors.DividerColors
import app.ui.colors.SurfaceColors
import app.ui.colors.getDefaultColor
import app.ui.fonts.FootnoteTextStyles
import app.ui.fonts.BodyTextScope
import app.ui.fonts.Caption
import app.ui.fonts.Underline
import app.ui.fonts.SubheadlineTextStyles
import app.icons.MeteorIcons
import app.icons.ExternalLink
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import app.ads.nativead.NativeAdData
import vip.navigation.VipPageNavigator
import org.koin.compose.koinInject

@Composable
fun CustomNativeAdSection(nativeAd: NativeAdData, onTCClicked: (String) -> Unit) {
    // Starts false, so the first composition reports nothing; onGloballyPositioned sets it to true
    // after the first layout pass, which restarts the effect below and triggers the impression.
    // rememberSaveable keeps the flag across recreation from saved state.
    var isVisible by rememberSaveable {
        mutableStateOf(
            false
        )
    }
    Box(
        modifier = Modifier
            .padding(horizontal = 24.dp, vertical = 20.dp)
            .wrapContentHeight(Alignment.Top)
            .onGloballyPositioned { isVisible = it.isAttached },
        contentAlignment = Alignment.TopStart
    ) {
        // Reports an impression once the section is attached to the layout.
        LaunchedEffect(isVisible) {
            // The effect restarts on each change of isVisible, so an impression is reported every
            // time the flag goes from false to true and never while it is false.
            if (isVisible) {
                // Runs as an effect keyed on isVisible, so recompositions of this Box do not
                // report it again.
                nativeAd.onImpressionRecorded()
            }
        }
        Column(
            modifier = Modifier
                .align(Alignment.TopStart)
                .wrapContentHeight(Alignment.Top),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            AdAttribution()
            // The terms callback is bound here to this ad's tc, so NativeAdTemplate only signals a
            // tap and the caller receives the text itself.
            NativeAdTemplate(
                nativeAd = nativeAd,
                onTermsClicked = { onTCClicked(nativeAd.tc) }
            )
        }
    }
}

@Composable
fun AdAttribution() =
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 4.dp), contentAlignment = Alignment.Center
    ) {
        Text(
            text = "SPONSORED",
            color = CopyColors.getDefaultCopySecondaryColor(),
            style = BodyTextScope.Caption
        )
    }

/**
 * navigator defaults to the Koin-provided VipPageNavigator, so callers pass only the ad, while a
 * caller can still supply its own navigator.
 */
@Composable
fun NativeAdTemplate(
    nativeAd: NativeAdData,
    onTermsClicked: () -> Unit = {},
    navigator: VipPageNavigator = koinInject(),
) {
    val context = LocalContext.current
    // IntrinsicSize.Min makes the card as tall as its content's minimum intrinsic height, so the
    // logo box's fillMaxHeight matches the text column instead of growing to the available height.
    // clip comes before clickable so the press ripple stays inside the rounded corners.
    Box(
        modifier = Modifier
            .height(IntrinsicSize.Min)
            .clip(RoundedCornerShape(8.dp))
            .clickable {
                // The click is recorded before navigation starts, and navigation uses the Context
                // captured from the composition above.
                nativeAd.onAdClicked()
                navigator.openUrl(context, nativeAd.landingpage)
            }
            .border(1.dp, DividerColors.getDefaultColor(), RoundedCornerShape(8.dp))
            .background(SurfaceColors.getDefault())
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.Start),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weights 0.4 and 0.8 split the width left after the 16 dp gap one third to two
            // thirds: a 360 dp card leaves 344 dp, giving about 115 dp to the logo and 229 dp to
            // the text column.
            Box(
                modifier = Modifier
                    .weight(0.4f)
                    .padding(
                        start = 8.dp,
                        top = 8.dp,
                        bottom = 8.dp
                    )
                    .fillMaxHeight()
                    .background(SurfaceColors.getDefault()),
                contentAlignment = Alignment.CenterStart
            ) {
                // A null logo leaves this box empty, but it still keeps its one-third share of the
                // width.
                nativeAd.logo?.asImageBitmap()?.let {
                    Image(bitmap = it, contentDescription = "Image")
                }
            }
            Column(
                modifier = Modifier
                    .padding(
                        top = 16.dp,
                        end = 20.dp,
                        bottom = 16.dp
                    )
                    .weight(0.8f)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 6.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = nativeAd.bodyText,
                        color = CopyColors.getDefaultCopyColor(),
                        style = FootnoteTextStyles.getRegular(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    Image(
                        painter = rememberVectorPainter(MeteorIcons.ExternalLink),
                        contentDescription = "",
                        modifier = Modifier.size(11.dp)
                    )
                }
                Text(
                    text = nativeAd.headline,
                    color = CopyColors.getDefaultCopySecondaryColor(),
                    style = SubheadlineTextStyles.getBold(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
                // An empty tc hides the link entirely, so onTermsClicked is never invoked for such
                // ads. Taps on the link go to its own clickable, which consumes the press, so the
                // card's ad click does not fire as well.
                if (nativeAd.tc.isNotEmpty()) {
                    Text(
                        modifier = Modifier
                            .padding(top = 6.dp)
                            .clickable { onTermsClicked() },
                        text = "Terms & conditions*",
                        color = CopyColors.getDefaultCopySecondaryColor(),
                        style = BodyTextScope.Underline
                    )
                }
            }
        }
    }
}
