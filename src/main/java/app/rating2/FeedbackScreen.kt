/*
 * Shows a rating screen where the user picks a negative, neutral or positive experience, then
 * optional tags, and submits. The chosen index lives in saveable state and drives the title,
 * description, tag list and submit button; -1 means nothing is chosen yet. Picking an option
 * clears the isSelected flag on every TagData passed in, so tags marked under one rating are
 * unmarked when another is picked. On submit, the chosen label and the ids of tags that are both
 * marked and match that label go to onSubmit.
 */
package app.rating2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.myads.telriza.SelectOptionButton
import app.lannonia.TagData
import app.lannonia.renderTags
import com.velderex.uicomponents.views.TopBarType
import com.velderex.userprofile.R
import kotlin.Unit

/**
 * tags is changed in place through TagData.isSelected, and userName appears only in the title
 * shown before any choice.
 */
@Composable
fun FeedbackScreen(
    isLoading: Boolean = false,
    userName: String,
    onSubmit: (String, List<String>) -> Unit,
    onBack: () -> Unit = {},
    tags: List<TagData> = emptyList(),
) {
    ToolbarAndLoading(
        toolbarType = TopBarType.CLOSE_ICON,
        onBackClick = onBack,
        isLoading = isLoading
    ) {
        // Index into options, starting at -1 for no choice; rememberSaveable keeps it across
        // activity recreation.
        var selectedOption by rememberSaveable { mutableIntStateOf(-1) }

        // Order matters: indexes 0, 1 and 2 must line up with the title and description branches
        // below, and label is the string matched against tag types and passed to onSubmit.
        val options = listOf(
            RatingOption(
                iconResId = R.drawable.ic_rating_experience_negative,
                label = "NEGATIVE",
                selectedIconResId = R.drawable.ic_rating_experience_negative_selected
            ),
            RatingOption(
                iconResId = R.drawable.ic_rating_experience_neutral,
                label = "NEUTRAL",
                selectedIconResId = R.drawable.ic_rating_experience_neutral_selected
            ),
            RatingOption(
                iconResId = R.drawable.ic_rating_experience_positive,
                label = "POSITIVE",
                selectedIconResId = R.drawable.ic_rating_experience_positive_selected
            ),
        )

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(48.dp))
            RatingOptionsRow(
                options = options,
                selectedIndex = selectedOption,
                onSelect = { index ->
                    selectedOption = index
                    tags.forEach { it.isSelected = false }
                }
            )
            Spacer(modifier = Modifier.height(32.dp))

            // Example: picking the third option gives index 2, so the title reads "That's great!"
            // and the description "What went well?", which neutral shares.
            val title = when (selectedOption) {
                0 -> "Sorry to hear"
                1 -> "Okay!"
                2 -> "That's great!"
                else -> "How's your experience with User $userName?"
            }
            val description = when (selectedOption) {
                0 -> "What went wrong?"
                1, 2 -> "What went well?"
                else -> "Select a rating above"
            }
            Text(
                text = title,
                textAlign = TextAlign.Center,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                color = colorResource(id = com.velderex.uicomponents.R.color.ratings_submit_text)
            )
            Text(
                text = description,
                modifier = Modifier.padding(top = 8.dp),
                color = colorResource(id = com.velderex.uicomponents.R.color.ratings_submit_text),
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(32.dp))
            // Tags are drawn only once a rating exists, and renderTags receives the chosen label,
            // such as NEUTRAL, with the tag list.
            if (selectedOption != -1)
                renderTags(tags, options[selectedOption].label)
            // Weight 1f takes the column's remaining height, pushing the divider and submit button
            // to the bottom.
            Spacer(modifier = Modifier.weight(1f))
            Divider(modifier = Modifier.padding(bottom = 12.dp))
            // The button shows as selected only once an option is chosen; the filter keeps tags
            // that are marked and whose tagType contains the chosen label, so only ids matching
            // the current rating are sent.
            SelectOptionButton(
                selected = selectedOption != -1,
                text = "Submit",
                onSelectOptionClicked = {
                    val selectedLabel = options[selectedOption].label
                    val selectedTags = tags.filter { it.isSelected && it.tagType.contains(selectedLabel) }.map { it.tagId }
                    onSubmit(selectedLabel, selectedTags)
                }
            )
        }
    }
}
