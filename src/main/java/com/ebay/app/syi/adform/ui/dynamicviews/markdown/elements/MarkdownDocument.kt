/*
 * Lays out a document's top-level blocks in a Column, stacked from the top and aligned to the
 * start, and leaves the per-node dispatch to MarkdownBlockChildren.
 */
package com.ebay.app.syi.adform.ui.dynamicviews.markdown.elements

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.ebay.app.syi.adform.ui.dynamicviews.markdown.MarkdownStyleData
import lh.e_2

@Composable
internal fun MarkdownDocument(document: e_2, markdownStyleData: MarkdownStyleData) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        MarkdownBlockChildren(document, markdownStyleData)
    }
}
