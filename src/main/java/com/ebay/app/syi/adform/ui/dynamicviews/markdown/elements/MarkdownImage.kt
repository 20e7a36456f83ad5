/*
 * Shows the image at the node's destination URL through GlideImage, centered in a box sized to its
 * content.
 */
package com.ebay.app.syi.adform.ui.dynamicviews.markdown.elements

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.ebay.app.syi.adform.ui.items.photo.GlideImage
import markdownnode.Image

@Composable
fun MarkdownImage(
    image: Image,
    modifier: Modifier = Modifier,
) {
    Box(modifier = modifier.wrapContentSize(), contentAlignment = Alignment.Center) {
        // The caller's modifier applies to the image as well as to the outer box.
        GlideImage(url = image.destination, modifier = modifier)
    }
}
