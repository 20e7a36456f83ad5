package markdown.compose

import androidx.compose.runtime.Composable
import com.ebay.app.syi.adform.viewmodel.toStringPhotoPath
import androidx.compose.ui.Alignment

object MarkdownComposables {
    /**
     * Receives the alternate text given to appendInlineContent, which is the image destination, and
     * uses it as the photo reference.
     */
    val imageLambda = @Composable { it: String ->
        com.ebay.app.syi.adform.ui.items.photo.GlideImage(
            source = it.toStringPhotoPath(),
            alignment = Alignment.Center,
        )
    }
}
