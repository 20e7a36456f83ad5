/*
 * Draws an AnnotatedString and makes its "url" annotations tappable. The layout from each
 * onTextLayout callback is kept in remembered state. The tap handler reads that layout to turn the
 * touch point into a character offset, looks up annotations at that offset and opens the URL
 * through the UriHandler. Inline content with id "imageUrl" gets a placeholder whose width and
 * height both equal the style's font size.
 */
package markdown.compose

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle

@Composable
fun MarkdownText(
    text: AnnotatedString,
    style: TextStyle,
    modifier: Modifier = Modifier,
) {
    val uriHandler = LocalUriHandler.current

    // This stays null until the first layout, so taps made before then do nothing.
    val layoutState: MutableState<TextLayoutResult?> = remember { mutableStateOf(null) }
    val handler = remember(text, uriHandler) {
        PointerInputEventHandler {
            detectTapGestures(
                onTap = { offset ->
                    // Opens the "url" annotation under the tapped character, if any
                    layoutState.value?.let { layout ->
                        val position = layout.getOffsetForPosition(offset)
                        // Only the first annotation at the tapped offset is checked; if it is not
                        // tagged "url", the tap is ignored even when a "url" annotation also
                        // covers that character.
                        text.getStringAnnotations(position, position)
                            .firstOrNull()
                            ?.takeIf { it.tag == "url" }
                            ?.let { uriHandler.openUri(it.item) }
                    }
                }
            )
        }
    }

    BasicText(
        text = text,
        modifier = modifier.pointerInput(Unit, handler),
        style = style,
        onTextLayout = { updateTextLayout(layoutState, it) },
        inlineContent = mapOf(
            "imageUrl" to InlineTextContent(
                Placeholder(
                    style.fontSize,
                    style.fontSize,
                    PlaceholderVerticalAlign.Center
                ),
                MarkdownComposables.imageLambda
            ),
        )
    )
}

/**
 * Stores each new layout so the tap handler maps taps against the current text positions.
 */
private fun updateTextLayout(
    layoutState: MutableState<TextLayoutResult?>,
    b2: TextLayoutResult
) {
    layoutState.value = b2
}
