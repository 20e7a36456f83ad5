/*
 * Renders a fenced code block's literal text in a monospace font. The text sits in a box with 8.dp
 * start padding, and its bottom padding depends on whether the block's parent is a
 * ParentContainer.
 */
package com.ebay.app.syi.remote.viewprovider.views.markdown.elements

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import y00.FencedCodeBlock
import y00.ParentContainer

@Composable
public fun MarkdownFencedCodeBlock(
    fencedCodeBlock: FencedCodeBlock,
    modifier: Modifier = Modifier,
) {
    // Top-level blocks get extra spacing below them
    val bottom: Dp
    if (fencedCodeBlock.parent is ParentContainer) {
        bottom = 8.dp
    } else {
        bottom = 0.dp
    }

    // The padding is appended to the caller's modifier, so anything the caller set still applies
    // outside it.
    Box(modifier = modifier.padding(start = 8.dp, bottom = bottom)) {
        // The literal is shown as one plain string with no inline styling.
        BasicText(
            text = fencedCodeBlock.literal,
            modifier = Modifier,
            style = TextStyle(fontFamily = FontFamily.Monospace),
        )
    }
}
