package app.syi.fielditem

import androidx.compose.runtime.Composable
import com.ebay.app.syi.adform.ui.common.frameColor
import app.theme.ThemeAccessors

/**
 * Returns the label color for the component.
 */
@Composable
fun getLabelColor(): Long {
    return ThemeAccessors.contentColors.label
}

/**
 * Returns the underline color for the component.
 */
@Composable
fun CommonViewData.getLineColor(): Long {
    // Pressed state is fixed to false, so only the displayed error state changes the colour.
    return frameColor(enqueuePressed = false, isError = isErrorShown)
}

/**
 * True when the field has an error and the error should be shown.
 */
val CommonViewData.isErrorShown : Boolean
    get() = hasError && needShowError
