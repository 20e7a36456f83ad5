/*
 * A Compose dropdown that shows the selected duration's label in a bordered trigger row and, when
 * tapped, opens a menu listing each duration's display text with a check mark beside the selected
 * one. Open/closed state lives locally, while selection is hoisted: the caller owns selectedIndex
 * and is told of picks through onSelected, so the trigger label only changes once the caller
 * passes back a new index. The trigger's measured width feeds the menu's minimum width, and every
 * test tag is built from the testTag prefix.
 */
package addon.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import app.icons.MeteorIcons
import app.icons.Check
import app.icons.ChevronDown
import app.ui.colors.BackgroundColors
import app.ui.colors.BorderColors
import app.ui.colors.CopyColors
import app.ui.colors.defaultBorder
import app.ui.colors.defaultBackground
import app.ui.colors.BaseHolder
import app.ui.colors.enabledButtonColorOne
import app.ui.fonts.BodyTextStyles
import app.ui.fonts.Regular

/**
 * An out-of-range selectedIndex such as -1 leaves the trigger text empty and no item checked; an
 * empty durations list opens an empty menu.
 */
@Composable
fun AddOnDurationDropdown(
    durations: List<AddOnDurationUiState>,
    selectedIndex: Int,
    onSelected: (Int) -> Unit,
    modifier: Modifier = Modifier,
    testTag: String = "addOnDuration",
) {
    // Drives both menu visibility and the chevron's target angle; it is reset to false on dismiss
    // and after any item is picked.
    var expanded by remember { mutableStateOf(false) }

    // Measured width of the trigger, used for the menu's minimum width
    var menuWidth by remember { mutableStateOf(0) }

    // Turns the chevron from 0 to 180 degrees over 300 ms while open, and animates back when
    // closed.
    val chevronRotation by animateFloatAsState(
        targetValue = if (expanded) 180f else 0f,
        animationSpec = tween(300),
        label = "chevronRotation",
    )

    Box(modifier = modifier) {
        val shape = RoundedCornerShape(8.dp)
        // Clip precedes background and clickable so the press ripple stays inside the rounded
        // corners; onGloballyPositioned sits before padding, so the reported pixel width includes
        // the 12dp horizontal padding.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                    .clip(shape)
                    .background(BackgroundColors.defaultBackground(), shape)
                    .border(1.dp, BorderColors.defaultBorder(), shape)
                    .clickable { expanded = !expanded }
                    .onGloballyPositioned { menuWidth = it.size.width }
                    .padding(horizontal = 12.dp)
                    .testTag("${testTag}_trigger"),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The weight makes the label fill the remaining width, pushing the chevron to the
            // row's end.
            Text(
                text = durations.getOrNull(selectedIndex)?.label ?: "",
                modifier = Modifier.weight(1f),
                style = BodyTextStyles.Regular,
                color = CopyColors.getDefaultCopyColor(),
            )
            Icon(
                imageVector = MeteorIcons.ChevronDown,
                contentDescription = null,
                modifier =
                    Modifier
                        .size(20.dp)
                        .rotate(chevronRotation),
            )
        }
        // menuWidth is in pixels and is converted with the current density; before the trigger's
        // first layout it is 0, so the minimum width is just 48dp.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            // At least as wide as the trigger plus 48dp
            modifier =
                Modifier
                    .widthIn(min = with(LocalDensity.current) { menuWidth.toDp() } + 48.dp)
                    .semantics { testTagsAsResourceId = true },
            // Shifts the menu 24dp left and 4dp down
            offset = DpOffset(0.dp - 24.dp, 0.dp + 4.dp),
        ) {
            // Items are tagged by position, for example "addOnDuration_item_2" for the third item
            // with the default prefix; a click reports that index and then closes the menu.
            durations.forEachIndexed { index, duration ->
                DropdownMenuItem(
                    onClick = {
                        onSelected(index)
                        expanded = false
                    },
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .testTag("${testTag}_item_$index"),
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                    ) {
                        Text(
                            text = duration.displayText,
                            style = BodyTextStyles.Regular,
                        )
                        // The check is drawn on every row and only tinted for the selected index,
                        // so each row keeps the same 24dp slot at its end.
                        Icon(
                            imageVector = MeteorIcons.Check,
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                            tint = if (index == selectedIndex) BaseHolder.enabledButtonColorOne else Color.Transparent,
                        )
                    }
                }
            }
        }
    }
}
