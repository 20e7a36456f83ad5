/*
 * Lays out a parsed CommonMark document as a top-aligned, start-aligned column.
 * MarkdownBlockChildren emits each top-level block into that column.
 */
package markdown.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import org.commonmark.node.Document
import ui.markdown.MarkdownStyleData

@Composable
fun MarkdownDocument(document: Document, markdownStyleData: MarkdownStyleData) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        MarkdownBlockChildren(document, markdownStyleData)
    }
}
