/*
 * Wraps radio buttons in a SelectionGroup whose label is the title and whose hint is the subtitle,
 * or supportingText when subtitle is null. One function takes caller content; the other two build
 * one RadioButton per list entry, mark the one whose index equals selectedIndex and report taps by
 * index through onSelected, so the caller holds the selection.
 */
package app.radio

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.velderex.meteor.molecule.group.SelectionGroup

@Composable
public fun RadioGroup(
    modifier: Modifier = Modifier,
    title: String? = null,
    subtitle: String? = null,
    supportingText: String? = null,
    enabled: Boolean = true,
    content: @Composable () -> Unit,
) {
    // Example: subtitle "A" with supportingText "B" gives hint "A"; a null subtitle gives "B".
    SelectionGroup(
        modifier = modifier,
        label = title,
        hint = subtitle ?: supportingText,
        content = content,
    )
}

/**
 * One radio button per label in [options]; the button at [selectedIndex] is shown as selected.
 */
@Composable
public fun RadioGroupByLabels(
    options: List<String>,
    selectedIndex: Int,
    onSelected: (Int) -> Unit,
    modifier: Modifier = Modifier,
    title: String? = null,
    subtitle: String? = null,
    supportingText: String? = null,
    enabled: Boolean = true,
) {
    SelectionGroup(
        modifier = modifier,
        label = title,
        hint = subtitle ?: supportingText,
    ) {
        // Keying remember on onSelected and index keeps each click lambda stable across
        // recompositions; a selectedIndex outside the list, such as -1, selects no button.
        options.forEachIndexed { index, label ->
            val onClick = remember(onSelected, index) { { onSelected(index) } }
            RadioButton(label, onClick, index == selectedIndex, enabled = enabled)
        }
    }
}

@Composable
public fun RadioGroupByOptions(
    options: List<RadioOption>,
    selectedIndex: Int,
    onSelected: (Int) -> Unit,
    modifier: Modifier = Modifier,
    title: String? = null,
    subtitle: String? = null,
    supportingText: String? = null,
    enabled: Boolean = true,
) {
    SelectionGroup(
        modifier = modifier,
        label = title,
        hint = subtitle ?: supportingText,
    ) {
        options.forEachIndexed { index, option ->
            val onClick = remember(onSelected, index) { { onSelected(index) } }
            // The option's trailingText becomes this button's subtitle, separate from the group
            // subtitle used as the hint.
            RadioButton(
                label = option.label,
                onSelected = onClick,
                selected = index == selectedIndex,
                icon = option.icon,
                subtitle = option.trailingText,
                enabled = enabled,
            )
        }
    }
}
