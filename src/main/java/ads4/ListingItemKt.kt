/*
 * Renders one ad as a Compose card: a rounded, bordered image tile with a placeholder icon, an
 * optional dimming overlay and an optional shortlist heart, followed by the price, the old price,
 * the price info and the title. Two remembered flags, image available and image loading, are
 * updated by the AsyncImage callbacks. Together they decide the tile background, whether the
 * placeholder shows and whether the heart gets a visible border. Taps on the tile go out through
 * adSelect. Taps on the heart go through RoundedIconButton to toggleShortlistingAd.
 */
package ads4

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import app.ui.colors.Background
import app.ui.colors.ImageOverlayScope
import app.ui.colors.ShadeColors
import app.ui.colors.ToggleColors
import app.ui.colors.Enabled
import app.theme.ThemeAccessors
import app.ui.colors.CopyColors
import app.ui.colors.Default
import app.ui.colors.DividerColors
import app.ui.colors.SurfaceColors
import app.ui.fonts.FootnoteTextStyles
import app.ui.fonts.Regular
import app.ui.fonts.Strikethrough
import app.ui.fonts.SubheadlineTextStyles
import app.ui.fonts.TitleStyles
import app.icons.MeteorIcons
import app.icons.NamedIcon
import app.icons.LoveIt
import app.icons.LoveItSolid
import app.icons.PicturePolaroidLandscape
import logging.Logger

/**
 * The opt-in is needed because FlowRow belongs to the experimental layout API. Passing compact =
 * true only limits the price to one ellipsized line.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ListingItem(
    ad: Ad2,
    modifier: Modifier = Modifier,
    showShortlistButton: Boolean,
    adSelect: (id: Long?, categoryID: Long?, hasNoImage: Boolean) -> Unit,
    toggleShortlistingAd: (id: Long?, isShortlisted: Boolean) -> Unit,
    compact: Boolean = false,
    showImageOverlay: Boolean = false,
) {
    // This starts true for any non-null URL, even an empty one, and only becomes false through
    // onError. Because remember has no keys, the value is kept across recompositions even if a
    // different ad is passed in.
    var isImageAvailable by remember { mutableStateOf(ad.imageUrl != null) }
    // This starts true, so the placeholder and surface background show until onSuccess or onError
    // clears it. With no URL it never clears, but isImageAvailable is already false then.
    var isImageLoading by remember { mutableStateOf(true) }
    val shape = RoundedCornerShape(8.dp)

    Column(
        modifier = modifier,
    ) {
        // Modifier order matters here. The border is drawn, then the content and the click ripple
        // are clipped to the rounded shape. aspectRatio comes last and sets height to width /
        // 0.975, so a 195dp-wide tile is 200dp tall.
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .testTag("listingItem")
                    .border(1.dp, DividerColors.DefaultDivider, shape)
                    .clip(shape)
                    .then(
                        if (isImageAvailable && !isImageLoading) {
                            // The photo is fully loaded, so no backdrop is needed behind it.
                            Modifier
                        } else {
                            // The surface colour shows behind the placeholder icon while loading
                            // and after a failed load.
                            Modifier.background(SurfaceColors.Default)
                        },
                    )
                    .clickable {
                        Logger.instance.log("Ad selected ${ad.id}")
                        // hasNoImage comes from the URL string, not from isImageAvailable, so an
                        // ad whose image failed to load still reports false.
                        adSelect(ad.id, ad.categoryId, ad.imageUrl.isNullOrEmpty())
                    }
                    .aspectRatio(0.975f),
            contentAlignment = Alignment.TopEnd,
        ) {
            // Once onError sets isImageAvailable to false, AsyncImage and the overlay leave the
            // composition for good.
            if (isImageAvailable) {
                AsyncImage(
                    model = ad.imageUrl,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    onLoading = { isImageLoading = true },
                    contentScale = ContentScale.Crop,
                    onSuccess = { isImageLoading = false },
                    onError = {
                        isImageLoading = false
                        isImageAvailable = false
                    },
                )

                // The overlay is only composed on the image path, so it also covers the tile while
                // the image is still loading.
                if (showImageOverlay) {
                    Box(
                        modifier =
                            Modifier
                                .matchParentSize()
                                .background(ImageOverlayScope.Background),
                    )
                }
            }

            // The placeholder is declared after the image, so it draws on top of it, centred, for
            // as long as loading continues.
            if (!isImageAvailable || isImageLoading) {
                val placeholderIcon = NamedIcon("Image placeholder", MeteorIcons.PicturePolaroidLandscape)
                Icon(
                    imageVector = placeholderIcon.imageVector,
                    contentDescription = placeholderIcon.name,
                    modifier =
                        Modifier
                            .size(40.dp)
                            .align(Alignment.Center),
                    tint = CopyColors.DefaultCopy,
                )
            }

            if (showShortlistButton) {
                // hasBackground is true only when there is no image. The ring is then grey against
                // the surface colour, and transparent over a photo.
                RoundedIconButton(
                    isSelected = ad.shortListed,
                    hasBackground = isImageAvailable.not(),
                    onClick = {
                        // The local state only flips when shortlisting isn't blocked; the callback always fires.
                        if (ad.isShortListedClickBlocked.not()) {
                            // The toggle is written onto the ad object itself. The callback below
                            // then reads this updated value.
                            ad.shortListed = ad.shortListed.not()
                        }
                        toggleShortlistingAd(ad.id, ad.shortListed)
                    },
                )
            }
        }

        Spacer(modifier = Modifier.height(8.dp))

        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The price shows only when it is non-null and non-empty. When compact is false it
            // wraps without a line limit.
            ad.price?.let { price ->
                if (price.isNotEmpty()) {
                    Text(
                        text = price,
                        style = TitleStyles.BoldTitleCompact,
                        maxLines = if (compact) 1 else Int.MAX_VALUE,
                        overflow = if (compact) TextOverflow.Ellipsis else TextOverflow.Clip,
                    )
                }
            }
            // The old price is checked only for null, so an empty string still adds an empty Text.
            // FlowRow moves it to a new line if it doesn't fit beside the price.
            ad.priceDropFrom?.let {
                Text(
                    text = it,
                    style = FootnoteTextStyles.Strikethrough,
                    color = CopyColors.NegativeCopy,
                )
            }
        }
        // The 4dp spacer sits inside this check, so it only appears together with the price info.
        ad.priceInfo?.let { priceInfo ->
            if (priceInfo.isNotEmpty()) {
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = priceInfo,
                    style = FootnoteTextStyles.Regular,
                    color = CopyColors.DefaultCopy,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }

        Spacer(modifier = Modifier.height(4.dp))

        // With a null or empty priceInfo the title may use 2 lines; otherwise it gets 1.
        ad.title?.let { title ->
            val maxLines = if (ad.priceInfo.isNullOrEmpty()) 2 else 1
            Text(
                text = title,
                style = SubheadlineTextStyles.SubheadlineRegular,
                overflow = TextOverflow.Ellipsis,
                maxLines = maxLines,
            )
        }
    }
}

/**
 * Draws a 40dp round shortlist button. isSelected picks the filled or outline heart, the fill
 * colour and the icon tint. hasBackground picks a grey or transparent 2dp ring.
 */
@Composable
private fun RoundedIconButton(
    isSelected: Boolean,
    hasBackground: Boolean,
    onClick: () -> Unit,
) {
    // Each branch builds a pair of icon and fill colour, which is destructured here.
    val (appIcon, color) =
        if (isSelected) {
            NamedIcon("Saved", MeteorIcons.LoveItSolid) to ThemeAccessors.selectedColors().base()
        } else {
            NamedIcon("Save", MeteorIcons.LoveIt) to ThemeAccessors.unselectedColors().base()
        }

    val borderColor =
        if (hasBackground) {
            DividerColors.DefaultDivider
        } else {
            Color.Transparent
        }

    // Because the parent Box uses TopEnd alignment, the 8dp padding insets the button from the
    // tile's top-right corner.
    IconButton(
        onClick = onClick,
        modifier = Modifier.padding(8.dp),
    ) {
        Box(
            modifier =
                Modifier
                    .size(40.dp)
                    .background(color, CircleShape)
                    .border(2.dp, borderColor, CircleShape),
        ) {
            Icon(
                imageVector = appIcon.imageVector,
                contentDescription = appIcon.name,
                modifier =
                    Modifier
                        .size(16.dp)
                        .align(Alignment.Center),
                tint =
                    if (isSelected) {
                        ShadeColors.Enabled
                    } else {
                        ToggleColors.Enabled
                    },
            )
        }
    }
}
