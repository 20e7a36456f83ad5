package markdown.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.buildAnnotatedString
import org.commonmark.node.OrderedList
import ui.markdown.MarkdownStyleData
import ui.markdown.MarkdownTextStyles

@Composable
internal fun MarkdownOrderedList(
    orderedList: OrderedList,
    modifier: Modifier = Modifier,
    depth: Int = 0,
    markdownStyleData: MarkdownStyleData
) {
    // The item lambda captures the counter and bumps it once per list item, on its first child block. A startNumber of
    // 3 with delimiter '.' gives "3. ", then "4. ".
    var counter = orderedList.markerStartNumber ?: 1
    val decimalChar = orderedList.markerDelimiter ?: "."
    MarkdownListItems(orderedList, modifier, depth + 1, markdownStyleData) {
        MarkdownText(
            buildAnnotatedString {
                // The small style covers both the number and the item text until pop().
                pushStyle(MarkdownTextStyles.smallTextStyle.toSpanStyle())
                if (it.previous == null) append("${counter++}$decimalChar ")
                appendMarkdownNodes(it, markdownStyleData)
                pop()
            },
            MarkdownTextStyles.smallTextStyle,
            modifier
        )
    }
}
