package app.syi.fielditem

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import adform.ui.common.getFrameColor
import app.theme.ThemeAccessors

/**
 * Returns the label color for the component.
 */
@Composable
fun getLabelColor(): Color {
    return ThemeAccessors.contentColors.label
}

/**
 * Returns the underline color for the component.
 */
@Composable
fun CommonViewData.getLineColor(): Color {
    // Focus is fixed to false, so only the displayed error state changes the colour.
    return getFrameColor(isFocused = false, isError = isErrorShown)
}

/**
 * True when the field has an error and the error should be shown.
 */
val CommonViewData.isErrorShown : Boolean
    get() = hasError && needShowError
