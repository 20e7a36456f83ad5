/*
 * Draws a full-width, selectable row that behaves as one option in a radio group, with every color
 * change animated over 150 ms. The public composable chooses target colors from `selected` and
 * `enabled` and animates each one. It then lays out either a caller-supplied icon or the private
 * circular selector, followed by the label, an optional fading checkmark and an optional one-line
 * subtitle. Selection state belongs to the caller: a click only invokes `onSelected`, and the row
 * shows whatever `selected` value comes back on the next recomposition.
 */
package app.radio

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import app.icons.CircleCheckMark
import app.icons.MeteorIcons
import app.theme.ThemeAccessors
import app.ui.colors.CheckboxIconColors
import app.ui.colors.ChipStyle
import app.ui.colors.CopyDefaultHolder
import app.ui.colors.DefaultCopyColor
import app.ui.colors.DefaultCopySecondaryColor
import app.ui.colors.Enabled
import app.ui.colors.EnabledRadioBorderColor
import app.ui.colors.EnabledRadioColor
import app.ui.colors.EnabledRadioDotColor
import app.ui.colors.EnabledRadioLabelColor
import app.ui.colors.EnabledRadioSelectedColor
import app.ui.colors.IconColors
import app.ui.colors.LinkStateHolder
import app.ui.colors.PositiveCopyTextColor
import app.ui.colors.RadioHolder
import app.ui.colors.RadioSelectedHolder
import app.ui.colors.ScrimTokens
import app.ui.colors.SurfaceColors
import app.ui.colors.TooltipTokens
import app.ui.colors.defaultColor
import app.ui.fonts.BodyTextScope
import app.ui.fonts.FootnoteTextScope
import app.ui.fonts.Regular

/**
 * `enabled` only changes the border color and whether the row is clickable; the icon, title and
 * subtitle colors depend on `selected` alone. The modifier order matters: clip comes before
 * background so the fill gets rounded corners, and padding comes last so it insets the content
 * rather than the border. The 48 dp minimum height minus 12 dp top and bottom padding leaves at
 * least 24 dp, which is exactly the selector's size.
 */
@Composable
fun RadioButton(
    label: String,
    onSelected: () -> Unit,
    selected: Boolean,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    subtitle: String? = null,
    enabled: Boolean = true
) {

    // Set border color based on state
    val borderColor =
        if (enabled) {
            // A disabled row gets a transparent border whatever `selected` is, so a selected but
            // disabled option shows no highlighted outline.
            if (selected) RadioSelectedHolder.EnabledRadioDotColor
            else ThemeAccessors.elevationScheme.border
        } else Color.Transparent


    // Animate border color transition
    val animatedBorderColor by animateColorAsState(
        targetValue = borderColor,
        animationSpec = tween(durationMillis = 150)
    )

    // Set icon color based on state
    val iconColor =
        if (selected) RadioHolder.EnabledRadioLabelColor
        else IconColors.Enabled

    // Animate icon color
    val animatedIconColor by animateColorAsState(
        targetValue = iconColor,
        animationSpec = tween(durationMillis = 150)
    )

    // Set title text color based on state
    val titleColor =
        if (selected) ScrimTokens.PositiveCopyTextColor
        else ScrimTokens.DefaultCopyColor

    // Animate title text color
    val animatedTitleColor by animateColorAsState(
        targetValue = titleColor,
        animationSpec = tween(durationMillis = 150)
    )

    // Set subtitle text color based on state
    val subtitleColor =
        if (selected) ScrimTokens.PositiveCopyTextColor
        else CopyDefaultHolder.DefaultCopySecondaryColor

    // Animate subtitle text color
    val animatedSubtitleColor by animateColorAsState(
        targetValue = subtitleColor,
        animationSpec = tween(durationMillis = 150)
    )

    // Main row container with selection handling
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .background(SurfaceColors.getDefaultSurfaceColor())
            .semantics {
                // The `this.` qualifier is required because the `selected` parameter shadows the
                // semantics property of the same name; it assigns the receiver's property from the
                // parameter.
                this.selected = selected
                // Together with `selected`, the RadioButton role lets accessibility services
                // announce the row as a radio option and report its checked state.
                role = Role.RadioButton
            }
            .clickable(
                enabled = enabled,
                onClick = onSelected
            )
            .fillMaxWidth()
            .border(
                BorderStroke(1.dp, animatedBorderColor),
                RoundedCornerShape(8.dp)
            )
            .defaultMinSize(minHeight = 48.dp)
            .padding(
                start = 16.dp,
                top = 12.dp,
                end = 16.dp,
                bottom = 12.dp
            ),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Show icon if provided, otherwise show radio selector
        if (icon != null) {
            // In icon mode no radio circle is drawn; the icon's tint animation and the trailing
            // checkmark carry the selection cue instead.
            Icon(
                imageVector = icon,
                contentDescription = "Icon",
                modifier = Modifier.size(20.dp),
                tint = animatedIconColor
            )
        } else {
            // The selector takes only `selected`, so a disabled row's circle looks the same as an
            // enabled one.
            RadioSelector(selected = selected)
        }

        // Label text with weight to fill available space
        Box(
            modifier = Modifier.weight(1f)
        ) {
            // `weight(1f)` gives the label whatever width is left after the unweighted children
            // are measured. Compose's Row measures weighted children last, so the icon, checkmark
            // and subtitle claim their space first and the label is squeezed.
            Text(
                text = label,
                modifier = Modifier.fillMaxWidth(),
                color = animatedTitleColor,
                style = BodyTextScope.Regular
            )
        }

        // Show checkmark icon if icon was provided
        if (icon != null) {
            // Animate checkmark visibility
            val checkAlpha by animateFloatAsState(
                targetValue = if (selected) 1f else 0f,
                animationSpec = tween(durationMillis = 150)
            )

            // An unselected checkmark keeps its 20 dp slot at alpha 0, so the label width does not
            // jump when selection toggles. Its animation state is created inside the `icon !=
            // null` branch, so it restarts if the icon is removed and given back.
            Icon(
                imageVector = MeteorIcons.CircleCheckMark,
                contentDescription = "Selected",
                modifier = Modifier
                    .size(20.dp)
                    .alpha(checkAlpha),
                tint = CheckboxIconColors.defaultColor
            )
        }

        // Show subtitle if provided
        if (subtitle != null) {
            // The subtitle is a child of the same Row, so it appears at the trailing end beside
            // the label, not below it. It is capped at one ellipsized line, but its width is
            // measured before the label's.
            Text(
                text = subtitle,
                color = animatedSubtitleColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = FootnoteTextScope.Regular
            )
        }
    }
}

/**
 * Draws a 24 dp circle whose fill and 1 dp border colors animate over 150 ms, with an inner dot
 * that scales and fades in when `selected` becomes true and out again when it becomes false.
 */
@Composable
private fun RadioSelector(
    selected: Boolean
) {
    // Set selector border color based on state
    val selectorBorderColor =
        if (selected) RadioSelectedHolder.EnabledRadioDotColor
        else TooltipTokens.EnabledRadioSelectedColor

    // Animate selector border color
    val animatedSelectorBorderColor by animateColorAsState(
        targetValue = selectorBorderColor,
        animationSpec = tween(durationMillis = 150)
    )

    // Set selector background color based on state
    val selectorBackgroundColor =
        if (selected) LinkStateHolder.EnabledRadioBorderColor
        else ChipStyle.EnabledRadioColor

    // Animate selector background color
    val animatedSelectorBackgroundColor by animateColorAsState(
        targetValue = selectorBackgroundColor,
        animationSpec = tween(durationMillis = 150)
    )

    // Selector circle with inner circle when selected
    Box(
        modifier = Modifier
            .size(24.dp)
            .background(animatedSelectorBackgroundColor, CircleShape)
            .border(
                BorderStroke(1.dp, animatedSelectorBorderColor),
                CircleShape
            ),
        contentAlignment = Alignment.Center
    ) {
        // Inner filled circle when selected
        AnimatedVisibility(
            visible = selected,
            enter = scaleIn() + fadeIn(),
            exit = scaleOut() + fadeOut()
        ) {
            // The 12 dp dot is half the 24 dp circle, and the parent's center alignment leaves a 6
            // dp ring on every side. Its white fill is fixed rather than taken from a theme token.
            Box(
                modifier = Modifier
                    .size(12.dp)
                    .background(Color.White, CircleShape)
            )
        }
    }
}
