/*
 * Draws the outlined secondary button and defines buttonHeight, which MainButton also uses. The
 * outline is a 1 dp border with 4 dp corners, in the same theme color that fills a clickable
 * MainButton.
 */
package app.ui.buttons

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.height
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.ThemeAccessors
import com.velderex.uicomponents.compose.AppFonts
import androidx.compose.foundation.shape.RoundedCornerShape

/**
 * Shared by both button types, so changing this height changes MainButton too.
 */
val buttonHeight = 48.dp

@Composable
fun SecondaryButton(modifier: Modifier, secondButtonText: String, onClick: () -> Unit = {}) {
    // Unlike MainButton, onClick is passed straight through, with no clickable check and no focus
    // clearing.
    TextButton(
        onClick = onClick,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = ThemeAccessors.elevationScheme.getButtonSecondaryColor(),
            contentColor = ThemeAccessors.contentColors.getButtonSecondaryContentColor(),
        ),
        modifier = modifier
            .border(
                width = 1.dp,
                color = ThemeAccessors.elevationScheme.getButtonWithIconBackgroundColor(),
                shape = RoundedCornerShape(4.dp),
            )
            .height(buttonHeight),
        content = {
            Text(text = secondButtonText, fontFamily = AppFonts.fontFamily())
        },
    )
}
