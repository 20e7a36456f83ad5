/*
 * Draws a tappable offer banner image whose height follows the illustration's own proportions.
 * FastCashOfferBanner passes a light and a dark drawable to pickIllustration and hands the result
 * to the private BannerContainer, which sizes, clips and makes it clickable.
 */
package offer.banner

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.velderex.meteor.R
import illustrations.picker.pickIllustration

@Composable
private fun BannerContainer(
    image: ImageVector,
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(0.dp),
    onClick: () -> Unit,
) {
    // Dividing two Dp values gives a plain Float, e.g. 360.dp by 120.dp gives 3f. A zero width or
    // height would make the ratio meaningless, so a square 1f is used instead.
    val ratio = if (image.defaultWidth > 0.dp && image.defaultHeight > 0.dp) {
        image.defaultWidth / image.defaultHeight
    } else {
        1f
    }

    Image(
        modifier = modifier
            .aspectRatio(ratio)
            .clip(shape)
            .clickable(onClick = onClick),
        imageVector = image,
        contentDescription = "Offer banner",
    )
}

@Composable
fun FastCashOfferBanner(
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(0.dp),
    onClick: () -> Unit,
) {
    BannerContainer(
        modifier = modifier,
        image = pickIllustration(
            lightThemeIllustration = R.drawable.fast_car_offer_light_banner,
            darkThemeIllustration = R.drawable.fast_car_offer_dark_banner
        ),
        shape = shape,
        onClick = onClick
    )
}
