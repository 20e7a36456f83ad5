/*
 * Renders a bullet list by handing renderListItems a lambda that draws each item. Each item
 * becomes one annotated string made of a marker prefix followed by the item's content.
 */
package com.ebay.app.syi.adform.ui.dynamicviews.markdown.elements

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import com.ebay.app.syi.adform.ui.dynamicviews.markdown.MarkdownStyleData
import com.ebay.app.syi.adform.ui.dynamicviews.markdown.MarkdownStyles
import lh.c_2

@Composable
internal fun MarkdownBulletList(bulletList: c_2, modifier: Modifier = Modifier, level: Int = 0, markdownStyleData: MarkdownStyleData) {
    // Deeper levels fall back to the list's own marker
    val bulletText: Char = when (level) {
        0 -> '●'
        1 -> '○'
        else -> bulletList.p()
    }

    bulletList.renderListItems(modifier, level + 1, markdownStyleData) { block ->
        val markdownText = buildAnnotatedString {
            // The outer text style spans the whole item, while the marker style is pushed and
            // popped around only the bullet and its spacing, so the item content gets the text
            // style alone.
            pushStyle(MarkdownStyles.textStyle().copy(color = markdownStyleData.textColor).toSpanStyle())
            pushStyle(MarkdownStyles.markerStyle().copy(color = markdownStyleData.textColor).toSpanStyle())
            append("  $bulletText           ")
            pop()
            appendTo(block, markdownStyleData)
            pop()
        }
        // The 8dp top padding is added to the caller's modifier, which spaces consecutive items
        // apart.
        MarkdownText(markdownText, MarkdownStyles.textStyle(), modifier = modifier.padding(top = 8.dp))
    }
}
