package com.velderex.meteor.molecule.checkboxes

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.error
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.icons.Check
import app.icons.MeteorIcons
import app.icons.Minus
import app.ui.colors.CheckboxBorderColors
import app.ui.colors.CheckboxIconColors
import app.ui.colors.ColorSlotEight
import app.ui.colors.defaultColor
import app.ui.colors.disabledColor
import app.ui.colors.errorColor
import app.ui.colors.focusedColor
import app.ui.colors.selectedColor

/**
 *  [Checkbox] composable component
 * @param checked boolean - state of the component
 * @param enabled boolean - disable or not the component
 * @param modifier
 * @param onCheckedChange - the action of checking/unchecking
 * @param isMixed boolean - triggered to the half-check state
 * @param isError boolean - triggered to the error state
 *
 */

@Composable
fun Checkbox(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    isError: Boolean = false,
    isMixed: Boolean = false,
) {
    /* State */

    val isFocused = remember {
        // Set through onFocusChanged with hasFocus, so focus held by the inner IconButton also
        // counts.
        mutableStateOf(false)
    }

    /* Updaters */

    /**
     *
     * This var sets the background color of [Checkbox]
     * @return [Color] - the color of the checkbox
     */

    val bgColor = animateColorAsState(
        when {
            // The order sets precedence: disabled over error over checked. A disabled checkbox in
            // error gets the disabled background.
            !enabled -> ColorSlotEight.disabledColor
            isError -> ColorSlotEight.errorColor
            checked -> ColorSlotEight.selectedColor
            else -> ColorSlotEight.defaultColor
        }
    )

    /**
     *
     * This var sets the border color of [Checkbox]
     * @return [Color] - the color of the border
     */

    val strokeColor = animateColorAsState(
        when {
            !enabled -> CheckboxBorderColors.defaultColor
            // Focus outranks error and checked, so a focused checkbox in error shows the focus
            // border. A disabled one never gets it, even when focused.
            isFocused.value -> CheckboxBorderColors.focusedColor
            isError -> CheckboxBorderColors.errorColor
            checked -> CheckboxBorderColors.selectedColor
            else -> CheckboxBorderColors.defaultColor
        }
    )

    /**
     *
     * This var sets the icon color inside [Checkbox] if checked
     * @return [Color] - the color of the icon inside
     */

    val iconColor = animateColorAsState(
        when {
            // Checked is not tested here because the icon is only visible while checked.
            !enabled -> CheckboxIconColors.disabledColor
            isError -> CheckboxIconColors.errorColor
            else -> CheckboxIconColors.selectedColor
        }
    )

    /* Composition */

    Box (
        modifier = modifier
            .background(bgColor.value, shape = RoundedCornerShape(6.dp))
            .border(
                width = 1.dp,
                color = strokeColor.value,
                shape = RoundedCornerShape(6.dp)
            )
            .size(24.dp)
            .onFocusChanged { isFocused.value = it.hasFocus },
        contentAlignment = Alignment.Center
    ) {
        // The new value is always !checked. The checkbox keeps no state of its own, so it only
        // changes when the caller passes the new value back. A mixed, checked box goes to false.
        IconButton(
            onClick = {
                onCheckedChange(!checked)
            },
            modifier = Modifier
                .semantics(mergeDescendants = false) {
                    // Semantics report selected from checked alone, so the mixed state is not
                    // exposed.
                    this.selected = checked
                    this.role = Role.Checkbox

                    if (isError) {
                        error("Checkbox Error")
                    }
                },
            enabled = enabled,

            ) {
            // isMixed only swaps the icon shape. With checked false nothing is drawn, so the mixed
            // look needs checked true.
            AnimatedVisibility(
                visible = checked,
                enter = fadeIn(),
                exit = fadeOut()
                ) {
                // minus icon in the mixed state, check icon otherwise
                Icon(
                    imageVector = if (isMixed) MeteorIcons.Minus else MeteorIcons.Check,
                    contentDescription = null,
                    modifier = Modifier
                        .size(16.8.dp),
                    tint = iconColor.value
                )
            }

        }

    }


}
