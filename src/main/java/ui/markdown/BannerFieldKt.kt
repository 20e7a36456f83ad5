/*
 * Draws a banner from a BannerViewData as a rounded, tinted row with an optional icon, then a
 * column holding the title and the rendered markdown description. The description comes from the
 * view data's markdownContent, which is parsed the first time it is read, so the first draw
 * triggers the parse. The text and link colors are fixed here and reach MarkdownDocument through a
 * MarkdownStyleData.
 */
package ui.markdown

import adform.ui.common.IconUsingResource
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.Text
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.TipTitle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import markdown.compose.MarkdownDocument

@Composable
fun BannerField(
    viewData: BannerViewData
) {
    // If the description does not parse to a Document, nothing is drawn at all, not even the title.
    val markdownContent = viewData.markdownContent ?: return

    // The clip comes before the background so the tint follows the rounded corners. The padding
    // comes after the background so the inset is tinted too.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(4.dp))
            .background(Color(0xFFFDEDE2))
            .padding(16.dp)
    ) {
        // The icon and its 16dp gap appear only when tipIcon is non-null. Without one, the text
        // starts at the padded left edge.
        viewData.tipIcon?.let {
            IconUsingResource(it)
            Spacer(modifier = Modifier.width(16.dp))
        }
        // Title above the rendered markdown description
        Column() {
            Text(
                text = viewData.title,
                style = TextStyle.TipTitle()
            )
            // MarkdownDocument gets the already-parsed document, so the string is not parsed again
            // here.
            MarkdownDocument(
                markdownContent,
                MarkdownStyleData(
                    primaryColor = Color(0xFF353535),
                    linkColor = Color(0xFFF1690E)
                )
            )
        }
    }
}
