/*
 * Draws one search result as a tappable card: a 280dp header image, optional video and urgent
 * badges on top of it, then the ad details over a background that changes for highlighted ads. The
 * header uses the business logo for row ads that have one, then the extra-large size of the first
 * picture set, then a placeholder. A tap hands the ad id, category id, a no-pictures flag and the
 * full items list to openAdDetails. Both background drawables are resolved at the top so the lower
 * box can choose between them without touching the context again.
 */
package ad.gallery

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ebay.app.srp.R
import com.ebay.app.srp.models.AdPicture
import com.ebay.app.srp.ui.viewmodels.SearchViewModel
import com.ebay.app.srp.ui.views.openAdDetails
import com.ebay.app.srp.utils.AdTitleUtils
import com.ebay.app.srp.utils.GlideImage
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import com.velderex.uicomponents.R as UiComponentsR
import apptheme.CaptionTextStyles
import app.icons.MeteorIcons
import app.icons.RectPlayVideo
import app.search.models.SearchAd
import androidx.appcompat.content.res.AppCompatResources
import app.theme.ThemeAccessors

/**
 * Composes once per ad; each call reads the current context and looks up both background drawables
 * before building the card.
 */
@Composable
fun AdCardGallery(
    ad: SearchAd,
    viewModel: SearchViewModel,
    itemsList: List<SearchAd>
) {
    val context = LocalContext.current
    val listItemBackground = AppCompatResources.getDrawable(context, R.drawable.list_item_background)
    val listItemBackgroundHighlight = AppCompatResources.getDrawable(context, R.drawable.list_item_background_highlight)

    Card(modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp)
        .fillMaxWidth()
        .wrapContentHeight(), shape = MaterialTheme.shapes.medium, elevation = 5.dp
    ) {
        Box (
            modifier = Modifier.clickable {
                // Ads with a null id ignore taps, since openAdDetails only runs inside this let.
                ad.id?.let {
                    // The fourth value is true when the ad has no pictures (null or empty), not
                    // when it has them.
                    openAdDetails(
                        context, viewModel, it, ad.categoryId.toString(), ad.pictures.isNullOrEmpty(), itemsList) } }) {
            Column(Modifier) {
                // Children of this Box stack in order, so the video and urgent badges drawn after
                // the image sit on top of it.
                Box(Modifier) {
                    // Attribute image first, then the extra-large picture, else a placeholder
                    if (viewModel.isRowAd(ad) && !AdTitleUtils.findBusinessLogoUrl(ad.attributes).isNullOrEmpty()) {
                        // findBusinessLogoUrl is called again here; the let skips drawing if this second call
                        // returns null.
                        AdTitleUtils.findBusinessLogoUrl(ad.attributes)?.let {
                            // The logo uses Fit rather than Crop, so the whole logo shows inside
                            // the 280dp area and may leave margins.
                            GlideImage(
                                url = it,
                                modifier = Modifier.fillMaxWidth()
                                    .height(280.dp),
                                contentScale = ContentScale.Fit
                            )
                        }
                    } else if (!ad.pictures.isNullOrEmpty()) {
                        // Only the first entry of pictures is searched, and that entry is itself a
                        // list of sizes. If it has no EXTRA_LARGE size, imageUrl is null and
                        // nothing is drawn, so the header has no image and no placeholder.
                        val imageUrl =
                            ad.pictures[0].firstOrNull { it.size == AdPicture.PictureSize.EXTRA_LARGE }?.pictureUrl
                        imageUrl?.let {
                            GlideImage(
                                url = it,
                                modifier = Modifier.fillMaxWidth()
                                    .height(280.dp),
                                contentScale = ContentScale.Crop
                            )
                        }
                    } else {
                        // The placeholder is used only when pictures is null or empty and the logo
                        // branch did not apply.
                        Image(
                            painter = painterResource(id = UiComponentsR.drawable.ic_no_image_srp_rectangle),
                            contentDescription = "no image",
                            modifier = Modifier.fillMaxWidth()
                                .height(280.dp),
                            contentScale = ContentScale.Crop
                        )
                    }

                    // Comparing with true treats a null hasVideo the same as false.
                    if (ad.hasVideo == true) {
                        // The badge is pinned to the bottom-end corner, 8dp in from the edges,
                        // with a fixed height of 15dp.
                        Row(
                            modifier = Modifier.align(Alignment.BottomEnd)
                                .padding(start = 8.dp, end = 8.dp, bottom = 8.dp)
                                .height(15.dp)
                                .background(ThemeAccessors.backgroundColors().badge(), RoundedCornerShape(4.dp))
                                .padding(start = 4.dp, end = 4.dp),
                            horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(
                                imageVector = MeteorIcons.RectPlayVideo,
                                contentDescription = "has video",
                                modifier = Modifier.size(10.dp)
                            )
                            // The count shown is always the literal "1", whatever the ad holds.
                            Text(
                                text = "1", color = ThemeAccessors.textColors().onBadge(),
                                style = CaptionTextStyles.small()
                            )
                        }
                    }

                    // The flag shows only if some feature is named AD_URGENT and has display true.
                    // A null featureList or a null display leaves it hidden.
                    if (ad.featureList?.any { it.name == "AD_URGENT" && it.display == true } == true) {
                        Image(
                            painter = painterResource(id = R.drawable.urgent_flag),
                            contentDescription = "urgent flag",
                            modifier = Modifier.padding(top = 12.dp)
                        )
                    }
                }

                Box(modifier = Modifier.wrapContentHeight().testTag("fullTile")) {
                    // Same test as the urgent flag: a null list or a null display gives false and
                    // the plain background.
                    val isHighlight = ad.featureList?.any {
                        it.name == "AD_HIGHLIGHT" && it.display == true } == true
                    val backgroundDrawable = if (isHighlight) listItemBackgroundHighlight else listItemBackground
                    // The background is drawn first so AdDetails, placed later in the same Box,
                    // renders on top of it.
                    Image(
                        painter = rememberDrawablePainter(backgroundDrawable),
                        contentDescription = null
                    )
                    AdDetails(ad, viewModel, true)
                }
            }
        }
    }
}
