/*
 * Reading state.value inside the composable subscribes it, so each change of ScreenState redraws
 * this part with the branch for the new state. The callbacks are only passed through to the retry
 * button and the tabs.
 */
package userprofile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.buttons2.ButtonPrimary
import app.ui.fonts.BodyTextStyles
import app.ui.fonts.TitleStyles
import com.velderex.profile.ui.ScreenState
import tabs.Tab
import tabs.TabItem

/**
 * The lower part of a seller profile: a progress indicator while the profile loads, the error
 * with a retry button (when the error allows one), and the tabs once it has loaded.
 */
@Composable
fun UserProfileContent(
    state: State<ScreenState>,
    tabs: List<TabItem>,
    onErrorRetry: () -> Unit,
    onTabSelected: (String) -> Unit,
) {
    // The subject is bound once so that the Error branch can read its fields after the smart cast.
    when (val screenState = state.value) {
        ScreenState.Loading -> Box(
            modifier = Modifier.fillMaxWidth().padding(24.dp),
            contentAlignment = Alignment.Center,
        ) {
            // An indeterminate spinner, centred in a padded full-width box.
            CircularProgressIndicator()
        }

        is ScreenState.Error -> Column(
            modifier = Modifier.fillMaxWidth().padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The title and description come from the error state itself and are centred within
            // the full-width column.
            Text(text = screenState.title, style = TitleStyles.BoldTitleCompact, textAlign = TextAlign.Center)
            Text(text = screenState.description, style = BodyTextStyles.Regular, textAlign = TextAlign.Center)
            // An error that does not allow a retry shows only its text, with no button.
            if (screenState.canRetry) {
                ButtonPrimary(onClick = onErrorRetry, text = "Try again")
            }
        }

        // Only the loaded state shows the tabs, and onTabSelected is handed to Tab unchanged.
        ScreenState.Normal -> Tab(tabs = tabs, onTabSelected = onTabSelected)
    }
}
