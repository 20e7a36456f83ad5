/*
 * Draws a centred, wrapping row of bordered tag chips and lets the user toggle each chip's
 * selection by tapping its text, filling selected chips with yellow.
 */
package app.lannonia

import android.graphics.Color as AndroidColor
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.google.accompanist.flowlayout.FlowCrossAxisAlignment
import com.google.accompanist.flowlayout.FlowRow
import com.google.accompanist.flowlayout.MainAxisAlignment

@Composable
fun renderTags(tags: List<TagData>, tagFilter: String? = null) {
    FlowRow(
            mainAxisAlignment = MainAxisAlignment.Center,
            mainAxisSpacing = 8.dp,
            crossAxisAlignment = FlowCrossAxisAlignment.Center,
            crossAxisSpacing = 8.dp
    ) {
        // A null tagFilter shows every tag; otherwise a tag is shown only if its tagType set
        // contains that exact string. For example, a tag with types {"food", "drink"} is shown for
        // the filter "drink" but not for "Drink".
        tags.filter { tag ->
            tagFilter == null || tag.tagType.contains(tagFilter) // Filter by type
        }.forEach { tag ->
            Surface(
                    modifier = Modifier.padding(4.dp),
                    shape = RoundedCornerShape(8.dp),
                    color = if (tag.isSelected) Color(AndroidColor.parseColor("#FECD3E")) else Color.Unspecified,
                    border = BorderStroke(1.dp, Color.DarkGray)
            ) {
                Text(
                        text = tag.displayName,
                        modifier =
                                Modifier.padding(horizontal = 12.dp, vertical = 8.dp).clickable {
                                    // Toggle selection
                                    tag.isSelected = !tag.isSelected
                                },
                        color = Color.Black
                )
            }
        }
    }
}
