package markdown.compose

import androidx.compose.runtime.Composable
import hg0.b_2
import hg0.c_2
import hg0.g_2
import hg0.i_2
import hg0.l_2
import hg0.t_2
import hg0.u_2
import ui.markdown.MarkdownStyleData

@Composable
internal fun BlockChildren(parent: hg0.r_2, markdownStyleData: MarkdownStyleData) {
    // Children render in sibling order. Node types missing from this list render nothing.
    var node = parent.c()
    while (node != null) {
        when (node) {
            is b_2 -> OrderedList(node, markdownStyleData = markdownStyleData)
            is i_2 -> Heading(node, markdownStyleData = markdownStyleData)
            is u_2 -> MarkdownParagraph(node, markdownStyleData)
            is g_2 -> FencedCodeBlock(node)
            is l_2 -> Image(node)
            is c_2 -> BlockQuote(node, markdownStyleData = markdownStyleData)
            is t_2 -> BulletList(node, markdownStyleData = markdownStyleData)
        }
        node = node.e()
    }
}
