/*
 * Renders a markdown heading of level 1 to 6 in the matching MaterialTheme h1 to h6 style,
 * building its text from the heading's children as one annotated string. Any other level goes to
 * MarkdownBlockChildren and returns early, so it gets no padding box. Bottom spacing is 8.dp when
 * the parent is a ParentContainer and 0.dp otherwise.
 */
package com.ebay.app.syi.remote.viewprovider.views.markdown.elements

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ebay.app.syi.remote.viewprovider.views.markdown.MarkdownStyleData
import y00.Heading
import y00.ParentContainer

@Composable
public fun MarkdownHeading(
    heading: Heading,
    markdownStyleData: MarkdownStyleData,
) {
    val style = when (heading.level) {
        1 -> MaterialTheme.typography.h1
        2 -> MaterialTheme.typography.h2
        3 -> MaterialTheme.typography.h3
        4 -> MaterialTheme.typography.h4
        5 -> MaterialTheme.typography.h5
        6 -> MaterialTheme.typography.h6
        else -> {
            // Levels outside 1..6 fall back to plain block rendering
            MarkdownBlockChildren(heading, markdownStyleData)
            // This return is needed because style has no value on this path, so the code below
            // must not run.
            return
        }
    }

    // Top-level blocks get extra spacing below them
    val bottom: Dp
    if (heading.parent is ParentContainer) {
        bottom = 8.dp
    } else {
        bottom = 0.dp
    }

    Box(modifier = Modifier.padding(bottom = bottom)) {
        val text = buildAnnotatedString {
            appendMarkdownChildren(heading, markdownStyleData)
        }
        MarkdownText(text, style)
    }
}
