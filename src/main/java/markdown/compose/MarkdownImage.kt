/*
 * Shows a commonmark image by loading its destination through GlideImage, centred in a box that
 * wraps its content.
 */
package markdown.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.ebay.app.syi.adform.ui.items.photo.GlideImage
import com.ebay.app.syi.adform.viewmodel.toStringPhotoPath
import org.commonmark.node.Image

@Composable
internal fun MarkdownImage(image: Image, modifier: Modifier = Modifier) = image.destination.let { destination ->
    Box(
        modifier = modifier.wrapContentSize(),
        contentAlignment = Alignment.Center
    ) {
        // The destination is turned into a photo path string first, and the same modifier sizes
        // both the outer box and the image.
        GlideImage(
            source = destination.toStringPhotoPath(),
            modifier = modifier
        )
    }
}
