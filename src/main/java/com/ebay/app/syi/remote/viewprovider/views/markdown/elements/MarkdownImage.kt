/*
 * Shows a markdown image by passing its destination to GlideImage. The image sits in a box that
 * wraps its content and centres it, and the caller's modifier goes to both the box and the image.
 */
package com.ebay.app.syi.remote.viewprovider.views.markdown.elements

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.ebay.app.syi.local.ui.items.photo.GlideImage
import y00.ImageBlock

@Composable
public fun MarkdownImage(
    image: ImageBlock,
    modifier: Modifier = Modifier,
) {
    Box(modifier = modifier.wrapContentSize(), contentAlignment = Alignment.Center) {
        GlideImage(image.destination, modifier)
    }
}
