/*
 * Flattens the inline content of a commonmark tree into one styled AnnotatedString. Text and code
 * literals are appended, while emphasis, strong emphasis, code and links wrap their content in
 * span styles. Links also carry a "url" string annotation, and images become inline-content
 * placeholders with id "imageUrl". MarkdownText reads both names back: it opens the "url" item
 * under a tap and draws "imageUrl" placeholders with MarkdownComposables.imageLambda.
 */
package markdown.compose

import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import org.commonmark.node.Code
import org.commonmark.node.Emphasis
import org.commonmark.node.HardLineBreak
import org.commonmark.node.Image
import org.commonmark.node.Link
import org.commonmark.node.Node
import org.commonmark.node.Paragraph
import org.commonmark.node.SoftLineBreak
import org.commonmark.node.StrongEmphasis
import org.commonmark.node.Text
import ui.markdown.MarkdownStyleData

/**
 * Walks parent's children (first child, then each next sibling), recursing into containers. Node types not listed
 * here add nothing.
 */
internal fun AnnotatedString.Builder.appendMarkdownNodes(parent: Node, markdownStyleData: MarkdownStyleData) {
    var node = parent.firstChild
    while (node != null) {
        when (node) {
            is Paragraph -> {
                appendMarkdownNodes(node, markdownStyleData)
                // A newline goes between a paragraph and any sibling after it but never after the
                // last child, so paragraphs "a" and "b" give "a\nb" with no trailing newline.
                if (node.next != null) {
                    append("\n")
                }
            }

            is Text -> {
                append(node.literal)
            }

            is Image -> {
                // The image destination becomes the alternate text, which imageLambda later uses
                // as the photo reference.
                appendInlineContent("imageUrl", node.destination)
            }

            is Emphasis -> {
                // The style covers exactly what the recursive call appends, and the matching pop
                // keeps the italics from spreading onto later siblings.
                pushStyle(
                    SpanStyle(
                        fontStyle = FontStyle.Italic,
                    ),
                )
                appendMarkdownNodes(node, markdownStyleData)
                pop()
            }

            is StrongEmphasis -> {
                pushStyle(
                    SpanStyle(
                        fontWeight = FontWeight.Bold,
                    ),
                )
                appendMarkdownNodes(node, markdownStyleData)
                pop()
            }

            is Code -> {
                // Code spans have no children here, so their literal is appended directly inside
                // the monospace style.
                pushStyle(TextStyle(fontFamily = FontFamily.Monospace).toSpanStyle())
                append(node.literal)
                pop()
            }

            is HardLineBreak -> {
                append("\n")
            }

            is SoftLineBreak -> {
                // A soft break becomes a space, so lines that were wrapped in the source join into
                // one line.
                append(" ")
            }

            is Link -> {
                pushStyle(
                    SpanStyle(
                        color = markdownStyleData.linkColor,
                        textDecoration = TextDecoration.Underline,
                    )
                )
                // The annotation spans the link's text, which the tap lookup finds by character
                // offset; two entries are pushed, so the two pops below are needed to close both.
                pushStringAnnotation("url", node.destination)
                appendMarkdownNodes(node, markdownStyleData)
                pop()
                pop()
            }
        }
        node = node.next
    }
}
