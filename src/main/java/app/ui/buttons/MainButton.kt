/*
 * Draws the primary button with colors from MainButtonColors and the shared buttonHeight. A tap
 * first clears keyboard focus and then calls onClick, but only while clickable is true.
 */
package app.ui.buttons

import androidx.compose.foundation.layout.height
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import com.velderex.uicomponents.compose.AppFonts

@Composable
fun MainButton(
    modifier: Modifier,
    mainButtonText: String,
    clickable: Boolean = true,
    onClick: () -> Unit = {},
) {

    val (backgroundColor, textColor) = MainButtonColors.colors(clickable)
    val focusManager = LocalFocusManager.current

    TextButton(
        onClick = {
            if (clickable) {
                // A non-clickable button still takes taps, and this check is what swallows them.
                // Focus is released before onClick runs, so a focused text field loses focus
                // before the handler sees the click.
                focusManager.clearFocus()
                onClick()
            }
        },
        colors = ButtonDefaults.buttonColors(
            backgroundColor = backgroundColor,
            contentColor = textColor,
        ),
        modifier = modifier
            .height(buttonHeight),
        content = {
            Text(
                text = mainButtonText,
                color = textColor,
                fontFamily = AppFonts.fontFamily(),
            )
        },
    )
}
