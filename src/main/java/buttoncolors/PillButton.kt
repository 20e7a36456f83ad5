/*
 * Draws a pill-shaped, clickable chip with a one-line label and optional leading and trailing
 * icons, colored by its selected and enabled state. PillButton gets one color set from
 * resolvePillButtonColors and uses it for the background, border, icon tints and text. It builds
 * one modifier chain for the whole pill, then lays out the icons and label in a row. The trailing
 * icon becomes a separate click target only when a trailing callback is given and the button is
 * enabled; otherwise it is a plain image.
 */
package buttoncolors

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import app.ui.colors.BackgroundColors
import app.ui.colors.BorderColors
import app.ui.colors.IconColors
import app.ui.colors.TextColors
import app.ui.colors.defaultBackground
import app.ui.colors.defaultBorder
import app.ui.colors.defaultIcon
import app.ui.colors.defaultText
import app.ui.colors.disabledBackground
import app.ui.colors.disabledBorder
import app.ui.colors.disabledIcon
import app.ui.colors.disabledText
import app.ui.colors.selectedBackground
import app.ui.colors.selectedBorder
import app.ui.colors.selectedIcon
import app.ui.colors.selectedText
import app.ui.fonts.SubheadlineTextStyles
import app.ui.spacing.Spacing

import app.ui.shapes.pillShape

@Composable
fun PillButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    label: String,
    leadingIcon: ImageVector? = null,
    trailingIcon: ImageVector? = null,
    selected: Boolean = false,
    enabled: Boolean = true,
    onTrailingIconClick: (() -> Unit)? = null,
    trailingIconContentDescription: String? = null,
) {
    // The colors are resolved on every recomposition, so a change to selected or enabled recolors
    // the pill right away.
    val pillButtonColors = resolvePillButtonColors(selected, enabled)
    // Keyed on selected so a new lambda is built when selection changes; without the key, the
    // semantics would keep reporting the first value.
    val applySelectedSemantics = remember(selected) {
        { semanticsPropertyReceiver: SemanticsPropertyReceiver -> semanticsPropertyReceiver.selected = selected }
    }

    // This lambda captures nothing, so it is remembered once with no key.
    val applyButtonRoleSemantics = remember {
        { semanticsPropertyReceiver: SemanticsPropertyReceiver -> semanticsPropertyReceiver.role = Role.Button }
    }

    // The same shape feeds both clip and border, so the border traces the clipped outline.
    val pillShape = pillShape()
    // Order matters: clip comes before background so the fill stays inside the pill. The padding
    // is added after clickable, so taps on the padding still trigger onClick. IntrinsicSize.Min
    // sizes the height to the minimum intrinsic height of the row's children.
    val pillButtonModifier = modifier
        .height(IntrinsicSize.Min)
        .clip(pillShape)
        .background(pillButtonColors.backgroundColor)
        .border(
            BorderStroke(BorderWidth, pillButtonColors.borderColor),
            pillShape
        )
        .semantics(mergeDescendants = false, properties = applySelectedSemantics)
        .clickable(enabled = enabled, onClick = onClick)


    Row(
        modifier = pillButtonModifier.padding(
            horizontal = Spacing.space16(),
            vertical = Spacing.space8(),
        ).testTag("pill_button"),
        horizontalArrangement = Arrangement.spacedBy(Spacing.space8()),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The leading icon has a null contentDescription, so accessibility services skip it as
        // decorative.
        if (leadingIcon != null) {
            Image(
                imageVector = leadingIcon,
                contentDescription = null,
                modifier = Modifier
                    .size(ContentPadding).testTag("pill_button_leading_icon"),
                colorFilter = ColorFilter.tint(pillButtonColors.iconColor),
            )
        }

        // Kept to one line with an ellipsis, so a long label is cut off instead of making the pill
        // taller.
        Text(
            text = label,
            modifier = Modifier.testTag("pill_button_label"),
            color = pillButtonColors.textColor,
            style = SubheadlineTextStyles.Regular,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )

        if (trailingIcon != null) {
            val trailingIconModifier: Modifier
            // When the button is disabled, onTrailingIconClick is ignored and the icon takes the
            // non-clickable branch below.
            if (onTrailingIconClick != null && enabled) {
                // The 24 dp minimum around the 12 dp icon gives a larger touch area than the icon
                // itself. Passing null for interactionSource and indication means no press
                // feedback is drawn. Because this clickable sits inside the pill's own clickable,
                // taps in this box go to the trailing callback.
                trailingIconModifier = Modifier
                    .sizeIn(
                        minWidth = TrailingIconMinSize,
                        minHeight = TrailingIconMinSize,
                    )
                    .semantics(
                        mergeDescendants = false,
                        properties = applyButtonRoleSemantics,
                    )
                    .clickable(
                        interactionSource = null,
                        indication = null,
                        onClick = onTrailingIconClick,
                    )
                    .testTag("pill_button_trailing_icon")

                // The Box centers the 12 dp icon within its 24 dp minimum bounds.
                Box(
                    modifier = trailingIconModifier,
                    contentAlignment = Alignment.Center,
                ) {
                    Image(
                        imageVector = trailingIcon,
                        contentDescription = trailingIconContentDescription,
                        modifier = Modifier.size(TrailingIconSize),
                        colorFilter = ColorFilter.tint(pillButtonColors.iconColor),
                    )
                }
            } else {
                // Without a click target, the image is sized directly to 12 dp and gets no button
                // role.
                trailingIconModifier = Modifier
                    .size(TrailingIconSize)
                    .testTag("pill_button_trailing_icon")

                Image(
                    imageVector = trailingIcon,
                    contentDescription = trailingIconContentDescription,
                    modifier = trailingIconModifier,
                    colorFilter = ColorFilter.tint(pillButtonColors.iconColor),
                )
            }
        }
    }
}

// The disabled state takes precedence over the selected state.
@Composable
fun resolvePillButtonColors(selected: Boolean, enabled: Boolean): PillButtonColors =
    if (!enabled) {
        // This branch is used whenever enabled is false, whatever the value of selected.
        PillButtonColors(
            BackgroundColors.disabledBackground(),
            BorderColors.disabledBorder(),
            IconColors.disabledIcon(),
            TextColors.disabledText(),
        )
    } else if (selected) {
        // This branch is reached only for an enabled, selected button.
        PillButtonColors(
            BackgroundColors.selectedBackground(),
            BorderColors.selectedBorder(),
            IconColors.selectedIcon(),
            TextColors.selectedText(),
        )
    } else {
        // This is the fallback for an enabled button that is not selected.
        PillButtonColors(
            BackgroundColors.defaultBackground(),
            BorderColors.defaultBorder(),
            IconColors.defaultIcon(),
            TextColors.defaultText(),
        )
    }

/**
 * Used as the width and height of the leading icon.
 */
private val ContentPadding = 16.dp

/**
 * The drawn size of the trailing icon in both branches.
 */
private val TrailingIconSize = 12.dp

/**
 * The minimum width and height of the clickable box around the trailing icon.
 */
private val TrailingIconMinSize = 24.dp

/**
 * The stroke width of the pill's outline.
 */
private val BorderWidth = 1.dp
