/*
 * Supplies two ready-made composable lambdas for an article card: one shows a 40dp centered icon
 * in the image slot while Coil reports the Loading state, and one draws a small external-link
 * image for a text slot.
 */
package ads4

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import app.ui.colors.CopyColors
import app.icons.MeteorIcons
import app.icons.ExternalLink
import app.icons.PicturePolaroidLandscape

/**
 * Both lambdas are vals of one object, so each is built once and every caller gets the same
 * instance.
 */
object ArticleCardComposables {
    // Icon drawn inside the image slot of the article card
    val iconContent: (@Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit) =
        { _ ->
            Icon(
                MeteorIcons.PicturePolaroidLandscape,
                "PicturePolaroidLandscape",
                modifier = Modifier
                    .size(40.dp)
                    .align(Alignment.Center),
                tint = CopyColors.defaultCopySecondaryColor,
            )
        }
    /**
     * The String argument is ignored. Padding comes after size, so it sits inside the 18dp box and
     * leaves 12dp of width for the image.
     */
    val textContent: (@Composable (String) -> Unit) =
        {
            Image(
                MeteorIcons.ExternalLink,
                contentDescription = "",
                modifier = Modifier
                    .size(18.dp)
                    .padding(start = 6.dp),
            )
        }
}
