/*
 * Wraps any composable content in a full-width white card with 12dp rounded corners, stacking that
 * content from the top and centring it horizontally.
 */
package app.landanor.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

/**
 *
 * The card background colour (white) is hardcoded in the RoundedColumn implementation.
 *
 * @param content - object to which rounding is to be applied
 *
 */
@Composable
fun RoundedColumn(content : @Composable () -> Unit) {
    // Modifier.background with a shape paints the rounded card but does not clip children, so
    // content with its own background can draw over the corners.
    Box(
        Modifier
            .background(
                color = Color.White, shape = RoundedCornerShape(12.dp)
            )
            .fillMaxWidth(), contentAlignment = Alignment.TopCenter
    ) {

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Everything content emits becomes a Column item, so several children stack vertically
            // with no spacing added here.
            content()
        }
    }
}
