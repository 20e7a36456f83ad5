/*
 * Keeps one composable lambda in an object, so every caller shares the same instance instead of
 * building a new one; it passes its string on to GlideImage.
 */
package com.ebay.app.syi.adform.ui.dynamicviews.markdown.elements

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.ebay.app.syi.adform.ui.items.photo.GlideImage

internal object MarkdownTextContent {
    // Shows the image for the given string, centered
    val textLambda: @Composable (image: String) -> Unit =
        { image ->
            GlideImage(
                image = image,
                contentAlignment = Alignment.Center
            )
        }
}
