package markdown.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import node.BulletList
import node.LabelText
import node.ListBlock
import node.ListItem
import node.OrderedList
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
    item: @Composable (ListItem) -> Unit
) {
    // Label lists get no indent but 8dp below; other lists get an 8dp indent and no bottom space.
    val isLabel = listBlock.content is LabelText
    val startPadding = if (isLabel) 0.dp else 8.dp
    val verticalPadding = if (isLabel) 8.dp else 0.dp
    Column(modifier = modifier.padding(start = startPadding, bottom = verticalPadding)) {
        // This is a two-level walk: the outer loop goes over list entries, the inner loop over
        // each entry's children. An empty list gives an empty Column.
        var block: ListItem? = listBlock.firstChild
        while (block != null) {
            var li: ListItem? = block.firstChild
            while (li != null) {
                // Nested lists keep the caller's modifier and depth. Only the ordered list adds
                // one level.
                when (li) {
                    is BulletList -> renderBulletList(li, modifier, depth, markdownStyleData)
                    is OrderedList -> MarkdownOrderedList(li, modifier, depth, markdownStyleData)
                    else           -> item(li)
                }
                li = li.next
            }
            block = block.next
        }
    }
}
