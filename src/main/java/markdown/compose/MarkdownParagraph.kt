package markdown.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.buildAnnotatedString
import org.commonmark.node.Image
import org.commonmark.node.Paragraph
import ui.markdown.MarkdownStyleData
import ui.markdown.MarkdownTextStyles

/**
 * A paragraph whose only child is an image is drawn as that image; any other paragraph as text in
 * the body style and the primary colour, its inline nodes styled on top.
 */
@Composable
internal fun MarkdownParagraph(paragraph: Paragraph, markdownStyleData: MarkdownStyleData) {
    val first = paragraph.firstChild
    if (first is Image && first === paragraph.lastChild) {
        MarkdownImage(first)
    } else {
        Box(contentAlignment = Alignment.TopStart) {
            val style = MarkdownTextStyles.bodyTextStyle.copy(color = markdownStyleData.primaryColor)
            MarkdownText(
                text = buildAnnotatedString {
                    pushStyle(style.toSpanStyle())
                    appendMarkdownNodes(paragraph, markdownStyleData)
                    pop()
                },
                style = style
            )
        }
    }
}
