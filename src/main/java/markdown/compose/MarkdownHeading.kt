/*
 * Renders a commonmark heading as styled text. Levels 1 to 6 pick the matching Material typography
 * style, and any other level falls back to drawing the heading's children as ordinary blocks. The
 * inline content is built into one annotated string.
 */
package markdown.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import org.commonmark.node.Document
import org.commonmark.node.Heading
import ui.markdown.MarkdownStyleData

@Composable
internal fun MarkdownHeading(heading: Heading, markdownStyleData: MarkdownStyleData) {
    // A level such as 0 or 7 takes the else branch, which returns at once without drawing the
    // padded box.
    val textStyle = when (heading.level) {
        1    -> MaterialTheme.typography.h1
        2    -> MaterialTheme.typography.h2
        3    -> MaterialTheme.typography.h3
        4    -> MaterialTheme.typography.h4
        5    -> MaterialTheme.typography.h5
        6    -> MaterialTheme.typography.h6
        else -> return MarkdownBlockChildren(heading, markdownStyleData)
    }
    // Only headings directly under the document get 8dp of space below them.
    val bottomPadding = if (heading.parent is Document) 8.dp else 0.dp
    Box(modifier = Modifier.padding(bottom = bottomPadding)) {
        MarkdownText(
            buildAnnotatedString {
                appendMarkdownNodes(heading, markdownStyleData)
            },
            textStyle
        )
    }
}
