/*
 * Lays out a Markdown list as a column by walking its linked items and each item's linked
 * children. Nested bullet and ordered lists go to their own composables, and every other child
 * goes to the caller's item lambda.
 */
package com.ebay.app.syi.adform.ui.dynamicviews.markdown.elements

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ebay.app.syi.adform.ui.dynamicviews.markdown.MarkdownStyleData
import markdownnode.BulletList
import markdownnode.ListBlock
import markdownnode.ListItem
import markdownnode.MarkdownDocument
import markdownnode.OrderedList

@Composable
fun MarkdownListItems(
    listBlock: ListBlock,
    modifier: Modifier = Modifier,
    level: Int = 0,
    markdownStyleData: MarkdownStyleData,
    item: @Composable (ListItem) -> Unit,
) {
    val isNestedBlockElement = listBlock.parent is MarkdownDocument
    // A list whose parent is the document gets no indent and 8dp below it, while a nested list
    // gets an 8dp indent and no bottom gap.
    val startPadding = if (isNestedBlockElement) 0.dp else 8.dp
    val modifierWithPadding = modifier.padding(start = startPadding, bottom = if (isNestedBlockElement) 8.dp else 0.dp)
    Column(modifier = modifierWithPadding, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        var listItem = listBlock.items
        while (listItem != null) {
            var child = listItem.children
            while (child != null) {
                // Nested lists get the unpadded modifier and the same level value.
                when (child) {
                    is BulletList -> MarkdownBulletList(bulletList = child, modifier = modifier, level = level, markdownStyleData = markdownStyleData)
                    is OrderedList -> MarkdownOrderedList(orderedList = child, modifier = modifier, level = level, markdownStyleData = markdownStyleData)
                    else -> item(child)
                }
                // Siblings are linked through next, so null ends each loop, and a list with no
                // items renders an empty column.
                child = child.next
            }
            listItem = listItem.next
        }
    }
}
