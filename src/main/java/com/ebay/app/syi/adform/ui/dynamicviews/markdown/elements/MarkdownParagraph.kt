/*
 * Renders a markdown paragraph in one of two ways: as a lone image through MarkdownImage, or as
 * one annotated string inside a Box, depending on the Image check below.
 */
package com.ebay.app.syi.adform.ui.dynamicviews.markdown.elements

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.buildAnnotatedString
import com.ebay.app.syi.adform.ui.dynamicviews.markdown.MarkdownStyleData
import com.ebay.app.syi.adform.ui.dynamicviews.markdown.MarkdownStyles
import lh.Image
import lh.Paragraph

@Composable
internal fun renderParagraph(
    paragraph: Paragraph,
    markdownStyleData: MarkdownStyleData,
) {
    // A paragraph whose only child is an image is drawn as that image
    if (paragraph.c() is Image && paragraph.c() == paragraph.d()) {
        // The explicit cast is needed because Kotlin does not smart-cast the result of a function
        // call such as c().
        val image = paragraph.c() as Image
        MarkdownImage(image)
    } else {
        Box(contentAlignment = Alignment.o()) {
            val annotatedString = buildAnnotatedString {
                // Replaces the base text color with the one from markdownStyleData. The style
                // stays pushed until pop() below, so it covers all of the appended paragraph
                // content.
                pushStyle(MarkdownStyles.textStyle().copy(color = markdownStyleData.textColor()).M())
                appendNode(paragraph, markdownStyleData)
                pop()
            }
            MarkdownText(
                text = annotatedString,
                style = MarkdownStyles.textStyle()
            )
        }
    }
}
