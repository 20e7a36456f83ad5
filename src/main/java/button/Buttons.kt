package button

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Button
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The filled main action button; [fullWidth] stretches it over the row. */
@Composable
fun PrimaryButton(onClick: () -> Unit, text: String, fullWidth: Boolean = false, enabled: Boolean = true) {
    Button(onClick = onClick, enabled = enabled, modifier = if (fullWidth) Modifier.fillMaxWidth() else Modifier) {
        Text(text)
    }
}

/** The outlined secondary action button; [fullWidth] stretches it over the row. */
@Composable
fun SecondaryButton(onClick: () -> Unit, text: String, fullWidth: Boolean = false, enabled: Boolean = true, modifier: Modifier = Modifier) {
    OutlinedButton(onClick = onClick, enabled = enabled, modifier = if (fullWidth) modifier.fillMaxWidth() else modifier) {
        Text(text)
    }
}
