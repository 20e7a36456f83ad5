/*
 * Supplies the rounded shape and text field colours shared by form text inputs.
 */
package adform.ui.common

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.ThemeAccessors

object TextViewDataHelper {
    /**
     * This is a getter, so each read builds a new 8 dp shape instead of reusing one instance.
     */
    val shape: RoundedCornerShape
        get() = RoundedCornerShape(8.dp)

    /**
     * This is composable because it reads theme colours, and the transparent indicators hide the
     * Material underline in every state, over a white background.
     */
    @Composable
    fun getColours(): TextFieldColors = TextFieldDefaults.textFieldColors(
        disabledTextColor = ThemeAccessors.contentColors.disabledText,
        backgroundColor = Color.White,
        cursorColor = ThemeAccessors.iconColors.cursor,
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent,
        disabledIndicatorColor = Color.Transparent
    )
}
