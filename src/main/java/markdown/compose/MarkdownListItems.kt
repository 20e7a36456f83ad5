package markdown.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.commonmark.node.BulletList
import org.commonmark.node.Document
import org.commonmark.node.ListBlock
import org.commonmark.node.Node
import org.commonmark.node.OrderedList
import ui.markdown.MarkdownStyleData

/**
 * Renders the children of every list entry; nested bullet and ordered lists are rendered
 * recursively, anything else through [item].
 */
@Composable
internal fun MarkdownListItems(
    listBlock: ListBlock,
    modifier: Modifier = Modifier,
    depth: Int = 0,
    markdownStyleData: MarkdownStyleData,
    item: @Composable (Node) -> Unit
) {
    // Top-level lists get no indent but 8dp below; nested lists get an 8dp indent and no bottom space.
    val isLabel = listBlock.parent is Document
    val startPadding = if (isLabel) 0.dp else 8.dp
    val verticalPadding = if (isLabel) 8.dp else 0.dp
    Column(modifier = modifier.padding(start = startPadding, bottom = verticalPadding)) {
        // This is a two-level walk: the outer loop goes over list entries, the inner loop over
        // each entry's children. An empty list gives an empty Column.
        var block: Node? = listBlock.firstChild
        while (block != null) {
            var li: Node? = block.firstChild
            while (li != null) {
                // Nested lists keep the caller's modifier and depth. Only the ordered list adds
                // one level.
                when (li) {
                    is BulletList -> MarkdownBulletList(li, modifier, depth, markdownStyleData)
                    is OrderedList -> MarkdownOrderedList(li, modifier, depth, markdownStyleData)
                    else           -> item(li)
                }
                li = li.next
            }
            block = block.next
        }
    }
}
