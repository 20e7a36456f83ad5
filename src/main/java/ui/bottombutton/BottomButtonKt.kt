/*
 * Lays out a bottom action area in a centered Column: a 1 dp divider, 16 dp of space, a primary
 * button, then 32 dp of space.
 */
package ui.bottombutton

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.buttons2.ButtonPrimary
import app.ui.colors.DividerColors

@Composable
fun BottomButton(
    buttonText: String,
    enabled: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Divider(color = DividerColors.default, thickness = 1.dp)
        Spacer(modifier = Modifier.height(16.dp))

        // The caller's modifier goes to the button, not the Column, and then gets 24 dp of
        // horizontal padding and full width, so the button usually spans the width minus 48 dp.
        ButtonPrimary(
            text = buttonText,
            onClick = onClick,
            enabled = enabled,
            modifier = modifier
                .padding(horizontal = 24.dp)
                .fillMaxWidth()
        )
        Spacer(modifier = Modifier.height(32.dp))
    }
}
