/*
 * Renders one fenced code block as monospace text in a box with an 8dp start inset, adding an 8dp
 * bottom gap only when the block sits directly under the document root.
 */
package com.ebay.app.syi.adform.ui.dynamicviews.markdown.elements

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import markdownnode.FencedCodeBlock
import markdownnode.MarkdownDocument

@Composable
fun MarkdownFencedCodeBlock(fencedCodeBlock: FencedCodeBlock, modifier: Modifier = Modifier) {
    // The flag is true only when the parent is the document itself, so a top-level block gets 8dp
    // of bottom padding and a block inside a list gets 0dp.
    val isNestedBlockElement = fencedCodeBlock.parent is MarkdownDocument
    val startPadding = if (isNestedBlockElement) 8.dp else 0.dp
    val modifierWithPadding = modifier.padding(start = 8.dp, bottom = startPadding)
    Box(
        modifier = modifierWithPadding,
        contentAlignment = Alignment.TopStart,
    ) {
        // The !! throws when content is null, so this needs a block that has content.
        BasicText(
            text = fencedCodeBlock.content!!,
            modifier = Modifier,
            style =
                TextStyle(
                    fontFamily = FontFamily.Monospace,
                ),
        )
    }
}
