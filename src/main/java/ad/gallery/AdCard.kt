/*
 * Draws one search result as a clickable Material card, with a background that marks highlighted
 * ads, an image slot on the left and the ad's details beside it. The image slot shows a business
 * logo, the ad's first large picture or a no-image placeholder, and can overlay a video badge and
 * an urgent flag. Tapping the card passes the ad, the view model and the full result list to
 * openAdDetails. The extension at the end decides which ads take the logo path.
 */
package ad.gallery

import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.search.models.SearchAd
import com.ebay.app.srp.R
import com.ebay.app.srp.models.AdPicture
import com.ebay.app.srp.models.PosterType
import com.ebay.app.srp.ui.viewmodels.SearchViewModel
import com.ebay.app.srp.ui.views.openAdDetails
import com.ebay.app.srp.utils.AdTitleUtils
import com.ebay.app.srp.utils.GlideImage
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import app.theme.ThemeAccessors
import app.icons.MeteorIcons
import app.icons.RectPlayVideo
import apptheme.CaptionTextStyles

@Composable
fun AdCard(
    ad: SearchAd,
    viewModel: SearchViewModel,
    itemsList: List<SearchAd>
) {
    val context = LocalContext.current
    // Both backgrounds are looked up on every composition and either may be null; only one is
    // used, depending on the highlight feature below.
    val normalMvtDrawable: Drawable? = AppCompatResources.getDrawable(
        context,
        R.drawable.list_item_background
    )

    val highlightMvtDrawable: Drawable? = AppCompatResources.getDrawable(
        context,
        R.drawable.list_item_background_highlight
    )

    // The card is given a fixed 132dp height, so the image column's fillMaxHeight fills that
    // height.
    Card(
        modifier = Modifier
            .padding(horizontal = 10.dp, vertical = 5.dp)
            .fillMaxWidth()
            .height(132.dp)
            .wrapContentHeight(),
        shape = MaterialTheme.shapes.medium,
        elevation = 5.dp
    ) {
        // A tap on an ad with a null id does nothing. Otherwise the category id is sent as text,
        // and the fifth argument is true when the ad has no pictures.
        val onClick = {
            val itemId = ad.id
            if (itemId != null) {
                val itemCategoryId: String = ad.categoryId.toString()
                openAdDetails(
                    context,
                    viewModel,
                    itemId,
                    itemCategoryId,
                    ad.pictures.isNullOrEmpty(),
                    itemsList = itemsList)
            }
        }

        // The highlighted background is chosen only when some feature is named AD_HIGHLIGHT and
        // its display flag is exactly true. A null feature list, or a display flag that is null or
        // false, gives the normal background.
        val backgroundDrawable =
            if (ad.featureList?.any { it.name == "AD_HIGHLIGHT" && it.display == true } == true) {
                highlightMvtDrawable
            } else {
                normalMvtDrawable
            }

        Box(
            modifier = Modifier.clickable(onClick = onClick),
            contentAlignment = Alignment.TopStart
        ) {
            // The background is the first child of the Box, so the row that follows is drawn on
            // top of it.
            Image(
                painter = rememberDrawablePainter(backgroundDrawable),
                contentDescription = null
            )
            Row(verticalAlignment = Alignment.CenterVertically){
                Box {
                    // Row ads show their own image; other ads show the large picture or a placeholder
                    if (viewModel.isRowAd(ad) && !AdTitleUtils.findBusinessLogoUrl(ad.attributes).isNullOrEmpty()) {
                        AdTitleUtils.findBusinessLogoUrl(ad.attributes)?.let { imageUrl ->
                            GlideImage(
                                imageUrl,
                                Modifier.fillMaxHeight().width(120.dp).testTag("rowAD"),
                                ContentScale.Fit
                            )
                        }
                    } else {
                        val pictures = ad.pictures
                        if (!pictures.isNullOrEmpty()) {
                            // Only the first entry of pictures is checked, and within it the first
                            // variant of LARGE size. If that entry has no LARGE variant, no image
                            // and no placeholder is drawn, and the slot stays empty.
                            val imageUrl = pictures[0]
                                .firstOrNull { it.size == AdPicture.PictureSize.LARGE }
                                ?.pictureUrl
                            if (imageUrl != null) {
                                GlideImage(
                                    imageUrl,
                                    Modifier.fillMaxHeight().width(120.dp).testTag("nullImage"),
                                    ContentScale.Crop
                                )
                            }
                        } else {
                            // The placeholder appears only when the pictures list is null or
                            // empty.
                            Image(
                                painter = painterResource(com.velderex.uicomponents.R.drawable.ic_no_image_srp),
                                contentDescription = "no image",
                                modifier = Modifier.fillMaxHeight().width(120.dp).testTag("adImageSRP"),
                                contentScale = ContentScale.Crop
                            )
                        }
                    }

                    // hasVideo is nullable, so a null value counts as false and shows no badge.
                    // The badge sits at the bottom-end corner of the image slot, and its count
                    // text is always "1".
                    if (ad.hasVideo == true) {
                        Row(
                            modifier = Modifier
                                .align(Alignment.BottomEnd)
                                .padding(start = 8.dp, end = 8.dp, bottom = 8.dp)
                                .height(15.dp)
                                .background(ThemeAccessors.backgroundColors().badge, RoundedCornerShape(4.dp))
                                .padding(start = 4.dp, end = 4.dp),
                            horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(MeteorIcons.RectPlayVideo, "has video", Modifier.size(10.dp))
                            Text(
                                "1",
                                color = ThemeAccessors.textColors().badge,
                                style = CaptionTextStyles.small()
                            )
                        }
                    }

                    // The urgent flag uses the same test as the highlight check, but for
                    // AD_URGENT. With no explicit alignment it sits at the top-start of the image
                    // slot, pushed down 12dp.
                    if (ad.featureList?.any { it.name == "AD_URGENT" && it.display == true } == true) {
                        Image(
                            painter = painterResource(R.drawable.urgent_flag),
                            contentDescription = "urgent flag",
                            modifier = Modifier.padding(top = 12.dp)
                        )
                    }
                }
                // The details are placed to the right of the image slot and are centred vertically
                // by the Row.
                AdDetails(ad, viewModel, false)
            }
        }
    }
}

/** An ad a business posted: it shows the business logo from its attributes, when it has one. */
fun SearchViewModel.isRowAd(ad: SearchAd): Boolean = ad.posterType == PosterType.COMMERCIAL
