/*
 * Renders each item of a bullet list with a marker glyph chosen by nesting depth.
 * MarkdownListItems receives index + 1 and calls the lambda once for each item node. Each item
 * becomes one annotated string made of the marker followed by the item's content.
 */
package markdown.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import org.commonmark.node.BulletList
import ui.markdown.MarkdownStyleData
import ui.markdown.MarkdownTextStyles

@Composable
fun MarkdownBulletList(
    bulletList: BulletList,
    modifier: Modifier = Modifier,
    index: Int = 0,
    markdownStyleData: MarkdownStyleData
) {
    // index 0 gives a filled circle and index 1 a hollow circle. An index of 2 or more falls back
    // to the marker character written in the source.
    val bullets = when (index) {
        0 -> '\u25CF'
        1 -> '\u25CB'
        else -> bulletList.marker
    }

    MarkdownListItems(bulletList, modifier, index + 1, markdownStyleData) { bulletListNode ->
        val annotateString = buildAnnotatedString {
            val builder = this
            pushStyle(
                MarkdownTextStyles.smallTextStyle.copy(color = markdownStyleData.primaryColor)
                    .toSpanStyle()
            )
            // The body style is pushed last, so the first pop removes only it. The marker gets
            // body styling, and the item text keeps the small primary-coloured style until the
            // final pop.
            pushStyle(
                MarkdownTextStyles.bodyTextStyle.copy(color = markdownStyleData.primaryColor)
                    .toSpanStyle()
            )
            builder.append("  " + bullets + "           ")

            pop()

            appendMarkdownNodes(bulletListNode, markdownStyleData)

            pop()
        }

        MarkdownText(
            text = annotateString,
            style = MarkdownTextStyles.smallTextStyle,
            modifier = modifier.padding(top = 8.dp)
        )
    }
}
