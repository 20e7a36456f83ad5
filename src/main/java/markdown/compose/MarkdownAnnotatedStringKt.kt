package markdown.compose

import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import hg0.d_2
import hg0.f_2
import hg0.h_2
import hg0.l_2
import hg0.n_2
import hg0.u_2
import hg0.y_2
import hg0.z_2
import ui.markdown.MarkdownStyleData

/**
 * Walks parent's children by c() and then e(), recursing into containers. Node types not listed
 * here add nothing.
 */
internal fun AnnotatedString.Builder.appendMarkdownNodes(parent: hg0.r_2, markdownStyleData: MarkdownStyleData) {
    var node = parent.c()
    while (node != null) {
        when (node) {
            is u_2 -> {
                appendMarkdownNodes(node, markdownStyleData)
            }

            is z_2 -> {
                append(node.n())
            }

            is l_2 -> {
                // The node's n() becomes the alternate text, which imageLambda later uses as the
                // photo reference.
                appendInlineContent("imageUrl", node.n())
            }

            is f_2 -> {
                // Each push is matched by a pop after the children, so the style does not leak
                // into the following siblings.
                pushStyle(
                    SpanStyle(
                        fontStyle = FontStyle.b.a(),
                    ),
                )
                appendMarkdownNodes(node, markdownStyleData)
                pop()
            }

            is y_2 -> {
                pushStyle(
                    SpanStyle(
                        fontWeight = FontWeight.b.b(),
                    ),
                )
                appendMarkdownNodes(node, markdownStyleData)
                pop()
            }

            is d_2 -> {
                // Code text is appended as is, without recursing into children.
                pushStyle(TextStyle(fontFamily = FontFamily.b.c()).N())
                append(node.n())
                pop()
            }

            is h_2 -> {
                append("\n")
            }

            is n_2 -> {
                pushStyle(
                    SpanStyle(
                        color = markdownStyleData.linkColor,
                        textDecoration = j1.j_2.b.d(),
                    )
                )
                // Style is pushed first and the annotation second, and the two pops close both.
                // MarkdownText looks up the "url" tag on tap.
                pushStringAnnotation("url", node.n())
                appendMarkdownNodes(node, markdownStyleData)
                pop()
                pop()
            }
        }
        node = node.e()
    }
}
