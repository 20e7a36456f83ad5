/*
 * Renders a tappable price button, 44 dp tall, whose label, border and text colour follow a
 * selected flag owned by the caller. A change in selection animates the border colour, text colour
 * and border width over 250 ms each. The label switches between "Add for" and "Added for" the
 * formatted price. The button never changes selection itself and only reports taps through onClick
 * while enabled.
 */
package addon.ui

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.dp
import app.ui.colors.BaseHolder
import app.ui.colors.NavScope
import app.ui.colors.ScrimTokens
import app.ui.colors.DefaultCopyColor
import app.ui.colors.enabledButtonColorOne
import colors.defaultColor
import app.ui.fonts.BodyTextScope
import app.ui.fonts.BodyTextStyles

/**
 * Generic selectable button for add-on content.
 *
 * Displays price and selection state with animated border and text color.
 * Accessibility semantics are attached by default via Modifier.semantics().
 */
@Composable
fun AddOnSelectableButton(
    formattedPrice: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true
) {
    val borderColor by animateColorAsState(
        targetValue = if (selected) BaseHolder.enabledButtonColorOne else NavScope.defaultColor,
        animationSpec = tween(250),
        label = "borderColor"
    )

    val textColor by animateColorAsState(
        targetValue = if (selected) BaseHolder.enabledButtonColorOne else ScrimTokens.DefaultCopyColor,
        animationSpec = tween(250),
        label = "textColor"
    )

    // Selection widens the border from 1 dp to 1.7 dp, animated together with the colour changes.
    val borderWidth by animateDpAsState(
        targetValue = if (selected) 1.7.dp else 1.dp,
        animationSpec = tween(250),
        label = "borderWidth"
    )

    // For example, formattedPrice "$4.99" gives "Add for $4.99" when unselected and "Added for
    // $4.99" when selected.
    val buttonText = (if (selected) "Added for " else "Add for ") + formattedPrice

    val buttonShape = RoundedCornerShape(8.dp)

    // Clipping before the border and clickable modifiers keeps the tap ripple inside the rounded 8
    // dp shape.
    Box(
        modifier =
        modifier
            .height(44.dp)
            .clip(buttonShape)
            .border(
                width = borderWidth,
                color = borderColor,
                shape = buttonShape
            ).clickable(
                enabled = enabled,
                onClick = { onClick() }
            ).semantics {
                // The state description lets screen readers announce selection, which the button
                // otherwise shows only through colour, border and text weight.
                stateDescription = if (selected) "Selected" else "Not selected"
            },
        contentAlignment = Alignment.Center
    ) {
        // Text weight switches at once, bold when selected and regular otherwise, while the text
        // colour animates.
        Text(
            text = buttonText,
            modifier = Modifier.padding(horizontal = 16.dp),
            color = textColor,
            style =
            if (selected) {
                BodyTextStyles.getBold(BodyTextScope)
            } else {
                BodyTextStyles.getRegular(BodyTextScope)
            }
        )
    }
}
