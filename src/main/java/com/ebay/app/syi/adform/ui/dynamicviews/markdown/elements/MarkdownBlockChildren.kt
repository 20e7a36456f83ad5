/*
 * Walks a chain of nodes that starts at parent.c() and emits one composable per node, chosen by
 * its runtime type; MarkdownDocument calls it with the whole document.
 */
package com.ebay.app.syi.adform.ui.dynamicviews.markdown.elements

import androidx.compose.runtime.Composable
import com.ebay.app.syi.adform.ui.dynamicviews.markdown.MarkdownStyleData
import lh.b_2
import lh.c_2
import lh.g_2
import lh.i_2
import lh.l_2
import lh.r_2
import lh.t_2
import lh.u_2

// Renders the children of the parent node one after another; other node types are skipped
@Composable
internal fun MarkdownBlockChildren(parent: r_2, markdownStyleData: MarkdownStyleData) {
    var block = parent.c()

    while (block != null) {
        when (block) {
            is b_2 -> MarkdownBlockQuote(block, markdownStyleData = markdownStyleData)
            is i_2 -> block.renderHeading(markdownStyleData)
            is u_2 -> block.renderParagraph(markdownStyleData = markdownStyleData)
            is c_2 -> MarkdownBulletList(block, markdownStyleData = markdownStyleData)
            is t_2 -> block.renderOrderedList(markdownStyleData = markdownStyleData)
            is g_2 -> block.renderFencedCodeBlock()
            is l_2 -> block.renderImage()
        }

        // Advancing comes after the when for every node, so a node with no matching branch cannot
        // stall the loop; the walk ends once e() returns null.
        block = block.e()
    }
}
