package com.velderex.uicomponents.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage

/**
 * A remote image (URL in [model] or [imageUrl]) loaded with Coil; [placeholder] shows while it
 * loads and [error] when it cannot be loaded.
 */
@Composable
fun GumtreeImage(
    model: Any? = null,
    modifier: Modifier = Modifier,
    imageUrl: String? = null,
    placeholder: Painter? = null,
    error: Painter? = null,
    contentScale: ContentScale = ContentScale.Crop,
    contentDescription: String? = null,
) {
    AsyncImage(
        model = model ?: imageUrl,
        contentDescription = contentDescription,
        modifier = modifier,
        placeholder = placeholder,
        error = error,
        fallback = error,
        contentScale = contentScale,
    )
}
