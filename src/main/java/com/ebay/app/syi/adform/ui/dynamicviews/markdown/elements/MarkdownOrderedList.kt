/*
 * Draws a markdown ordered list through renderListItems, one nesting level deeper, with a lambda
 * that builds each item as an annotated string: a numbered marker and then the item's own content,
 * shown by MarkdownText.
 */
package com.ebay.app.syi.adform.ui.dynamicviews.markdown.elements

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.buildAnnotatedString
import com.ebay.app.syi.adform.ui.dynamicviews.markdown.MarkdownStyleData
import com.ebay.app.syi.adform.ui.dynamicviews.markdown.MarkdownStyles
import lh.OrderedList

@Composable
internal fun renderOrderedList(
    orderedList: OrderedList,
    modifier: Modifier = Modifier,
    level: Int = 0,
    markdownStyleData: MarkdownStyleData,
) {
    // The item lambda captures and changes this var, so the numbering follows the order in which
    // renderListItems calls it. Because it is a post-increment, the first item shows the start
    // value: a start of 3 gives 3, 4, 5.
    var number = orderedList.q()
    val delimiter = orderedList.p()

    renderListItems(
        listItems = orderedList,
        modifier = modifier,
        level = level + 1,
        markdownStyleData
    ) { node ->
        val text = buildAnnotatedString {
            pushStyle(MarkdownStyles.textStyle().M())
            // Item marker: running number followed by the list's delimiter
            append(
                "${number++}$delimiter "
            )
            appendNode(node, markdownStyleData)
            pop()
        }

        MarkdownText(
            text = text,
            modifier = modifier,
            style = MarkdownStyles.textStyle(),
        )
    }
}
