package modifiers

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import theme.contentColors

/** A whole screen's content: the full size on the surface colour. */
@Composable
fun Modifier.screenContainer(): Modifier = fillMaxSize().background(contentColors.surface)
