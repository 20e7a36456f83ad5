package com.velderex.uicomponents.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale

/**
 * Loads an image from a model (URL, Uri, resource...) with Coil, showing placeholder while it
 * loads and error when it fails. No content description: the images shown this way are decorative.
 */
@Composable
fun AsyncImage(
    model: Any?,
    modifier: Modifier = Modifier,
    placeholder: Painter? = null,
    error: Painter? = null,
    contentScale: ContentScale = ContentScale.Fit,
) {
    coil.compose.AsyncImage(
        model = model,
        contentDescription = null,
        modifier = modifier,
        placeholder = placeholder,
        error = error,
        contentScale = contentScale,
    )
}
