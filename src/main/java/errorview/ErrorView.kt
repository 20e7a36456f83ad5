/*
 * A centred error message with a retry button, filling the available area. It holds no state, and
 * what a retry does is left entirely to the caller.
 */
package errorview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.velderex.uicomponents.R

/**
 * Full-area error state for content that failed to load: a short message and a retry button that
 * calls [onRetryClick].
 */
@Composable
fun ErrorView(onRetryClick: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Both texts come from the uicomponents module's string resources, so they follow the
        // device locale and cannot be changed per call.
        Text(text = stringResource(R.string.something_went_wrong), textAlign = TextAlign.Center)
        Spacer(modifier = Modifier.height(16.dp))
        // Each click calls onRetryClick. Nothing here disables the button while a retry runs, so
        // repeated taps call it repeatedly.
        Button(onClick = onRetryClick) {
            Text(text = stringResource(R.string.try_again))
        }
    }
}
