/*
 * Renders annotated text with tappable links and inline images. BasicText stores each layout
 * result in remembered state. The tap detector reads that latest layout to turn a touch point into
 * a character offset, then opens the link annotated at that offset. Inline content registered
 * under the imageUrl id draws each image in a square placeholder one line tall.
 */
package com.ebay.app.syi.adform.ui.dynamicviews.markdown.elements

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import coil.compose.AsyncImage

@Composable
fun MarkdownText(
    text: AnnotatedString,
    style: TextStyle,
    modifier: Modifier = Modifier,
) {
    val uriHandler = LocalUriHandler.current
    // Null until the first layout pass, so any tap that arrives before it does nothing.
    val textLayoutResult: MutableState<TextLayoutResult?> = remember { mutableStateOf(null) }
    BasicText(
        text = text,
        modifier =
            modifier.pointerInput(text) {
                detectTapGestures { offset ->
                    textLayoutResult.value?.let { result ->
                        val position = result.getOffsetForPosition(offset)
                        // Only the first annotation covering the tapped offset is checked. For
                        // example, if offsets 10 to 14 carry a url annotation and the tap lands at
                        // 12, its item is opened. A different tag returned first would stop the
                        // link from opening.
                        val annotation =
                            text
                                .getStringAnnotations(
                                    start = position,
                                    end = position,
                                ).firstOrNull()
                        if (annotation?.tag == "url") {
                            uriHandler.openUri(annotation.item)
                        }
                    }
                }
            },
        style = style,
        onTextLayout = { result -> textLayoutResult.value = result },
        inlineContent =
            mapOf(
                "imageUrl" to
                    InlineTextContent(
                        placeholder =
                            Placeholder(
                                width = style.lineHeight,
                                height = style.lineHeight,
                                placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter,
                            ),
                        // The inline content's alternate text carries the image address.
                        children = { url -> AsyncImage(model = url, contentDescription = null) },
                    ),
            ),
    )
}
