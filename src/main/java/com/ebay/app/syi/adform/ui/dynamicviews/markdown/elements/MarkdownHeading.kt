/*
 * Renders a Markdown heading: its level picks an h1 to h6 Material typography style,
 * CategoryNode.appendTo flattens the heading's inline children into one annotated string, and
 * MarkdownText draws that string in the style. Levels outside 1 to 6 render the children as
 * ordinary block content instead.
 */
package com.ebay.app.syi.adform.ui.dynamicviews.markdown.elements

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import com.ebay.app.syi.adform.ui.dynamicviews.markdown.MarkdownStyleData
import markdownnode.Heading
import markdownnode.MarkdownDocument

@Composable
fun MarkdownHeading(
    heading: Heading,
    markdownStyleData: MarkdownStyleData,
) {
    val headingStyle =
        when (heading.level) {
            1 -> MaterialTheme.typography.h1
            2 -> MaterialTheme.typography.h2
            3 -> MaterialTheme.typography.h3
            4 -> MaterialTheme.typography.h4
            5 -> MaterialTheme.typography.h5
            6 -> MaterialTheme.typography.h6

            else -> {
                // just render children as they are
                MarkdownBlockChildren(block = heading, markdownStyleData = markdownStyleData)
                // Returning here skips the Box below, so a level such as 0 or 7 produces only the
                // children's default rendering.
                return
            }
        }
    // A heading whose parent is the document gets 8dp of bottom spacing; a heading nested in
    // another block gets none.
    val isNestedBlockElement = heading.parent is MarkdownDocument
    val startPadding = if (isNestedBlockElement) 8.dp else 0.dp
    val modifier = Modifier.padding(bottom = startPadding)
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        val builder = AnnotatedString.Builder()
        CategoryNode.appendTo(builder = builder, parent = heading, markdownStyleData = markdownStyleData)
        MarkdownText(
            text = builder.toAnnotatedString(),
            style = headingStyle,
        )
    }
}
