/*
 * Renders a full-width action button whose state follows selected. When selected, it is clickable
 * on the palette button background. Otherwise it is disabled, outlined by a 1dp stroke and shows
 * dark gray text. The caller supplies the click handler, and the label defaults to Continue.
 */
package app.myads.telriza

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.ebay.app.domain.myads.R

import theme.AppColors

@Composable
fun SelectOptionButton(
    selected: Boolean = true,
    text: String = "Continue",
    onSelectOptionClicked: () -> Unit,
) {
    // Both enabled and the border come from selected, so onSelectOptionClicked only fires while
    // selected is true.
    Button(
        modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp),
        onClick = onSelectOptionClicked,
        enabled = selected,
        shape = RoundedCornerShape(3.dp),
        border = if (selected) null else BorderStroke(
            width = 1.dp,
            color = colorResource(R.color.buttonStroke)
        ),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = AppColors.palette().buttonBackground(),
            contentColor = Color.Unspecified,
            disabledBackgroundColor = Color.Unspecified,
            disabledContentColor = Color.DarkGray,
        ),
    ) {
        // The text color repeats the selected check, giving dark gray when disabled to match
        // disabledContentColor.
        Text(
            text = text,
            color = if (selected)
                Color.Unspecified
            else
                Color.DarkGray,
            textAlign = TextAlign.Center
        )
    }
}
