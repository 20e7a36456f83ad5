/*
 * Renders each direct child of a commonmark node in order, handing it to the composable for its
 * block type. Only the seven listed types are handled, and any other child, such as a thematic
 * break, renders nothing.
 */
package markdown.compose

import androidx.compose.runtime.Composable
import org.commonmark.node.BlockQuote
import org.commonmark.node.BulletList
import org.commonmark.node.FencedCodeBlock
import org.commonmark.node.Heading
import org.commonmark.node.Image
import org.commonmark.node.Node
import org.commonmark.node.OrderedList
import org.commonmark.node.Paragraph
import ui.markdown.MarkdownStyleData

@Composable
internal fun MarkdownBlockChildren(parent: Node, markdownStyleData: MarkdownStyleData) {
    // Nested content is not walked here; it is left to the composable that each child is passed
    // to.
    var node = parent.firstChild
    while (node != null) {
        when (node) {
            is OrderedList -> MarkdownOrderedList(node, markdownStyleData = markdownStyleData)
            is Heading -> MarkdownHeading(node, markdownStyleData = markdownStyleData)
            is Paragraph -> MarkdownParagraph(node, markdownStyleData)
            is FencedCodeBlock -> MarkdownFencedCodeBlock(node)
            is Image -> MarkdownImage(node)
            is BlockQuote -> MarkdownBlockQuote(node, markdownStyleData = markdownStyleData)
            is BulletList -> MarkdownBulletList(node, markdownStyleData = markdownStyleData)
        }
        node = node.next
    }
}
