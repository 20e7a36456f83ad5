/*
 * Lays out a markdown list block as a column by walking each list item's children in sibling
 * order. Nested bullet and ordered lists go to their own composables with the same modifier, level
 * and style data, and every other child is handed to the caller's item lambda.
 */
package com.ebay.app.syi.remote.viewprovider.views.markdown.elements

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ebay.app.syi.remote.viewprovider.views.markdown.MarkdownStyleData
import y00.BulletList
import y00.ListBlock
import y00.Node
import y00.OrderedList
import y00.ParentContainer

@Composable
public fun MarkdownListItems(
    listBlock: ListBlock,
    modifier: Modifier = Modifier,
    level: Int = 0,
    markdownStyleData: MarkdownStyleData,
    item: @Composable (Node) -> Unit,
) {
    // Top-level lists get spacing below, nested lists get indented instead
    val bottom: Dp
    if (listBlock.parent is ParentContainer) {
        bottom = 8.dp
    } else {
        bottom = 0.dp
    }

    Column(
        modifier = modifier.padding(
            start = if (listBlock.parent is ParentContainer) 0.dp else 8.dp,
            bottom = bottom,
        ),
    ) {
        // The list's direct children are treated as items and only their children are rendered, so
        // an item with no children produces nothing.
        var listItem = listBlock.firstChild
        while (listItem != null) {
            var child = listItem.firstChild
            while (child != null) {
                // Nested lists receive the same level value, which is not incremented here.
                when (child) {
                    is BulletList -> MarkdownBulletList(child, modifier, level, markdownStyleData)
                    is OrderedList -> MarkdownOrderedList(child, modifier, level, markdownStyleData)
                    else -> item(child)
                }
                child = child.next
            }
            listItem = listItem.next
        }
    }
}
