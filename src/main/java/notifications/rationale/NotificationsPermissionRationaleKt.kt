/*
 * Shows a full-screen prompt that explains why notifications are worth turning on, with a close
 * icon, three benefit rows, an allow button, a not-now button and a closing note. Every exit goes
 * through a small private helper: the close icon, system back and not-now call onDismiss, while
 * allow calls onAllowNotifications. Each helper then records its own tracking event on the view
 * model, so analytics can tell the exits apart even where they lead to the same dismissal. The
 * helpers run the caller's callback before the tracking call.
 */
package notifications.rationale

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import app.theme.TextStyleGroupC
import app.theme.TextStyleGroupH
import app.theme.ThemeAccessors
import app.ui.systemBarsBottomPadding
import com.velderex.permissions.R
import notifications.rationale.NotificationRationaleComposables
import app.push4.PushRationaleViewModel
import org.koin.androidx.compose.koinViewModel

/**
 * The view model defaults to a Koin-resolved instance, so callers normally pass only the two
 * callbacks. A caller can still pass its own instance explicitly.
 */
@Composable
fun NotificationsPermissionRationaleScreen(
    viewModel: PushRationaleViewModel = koinViewModel(),
    onDismiss: () -> Unit,
    onAllowNotifications: () -> Unit
) {
    // The fixed padding is applied first, and the system-bar and navigation-bar insets are added
    // inside it. The bottom content therefore stays clear of the system bars.
    Column(
        modifier = Modifier
            .padding(
                start = 16.dp,
                top = 20.dp,
                end = 16.dp,
                bottom = 12.dp
            )
            .systemBarsBottomPadding()
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The weighted Spacer takes all free width in this row, which places the close icon at the
        // end.
        Row(
            modifier = Modifier.padding(top = 32.dp)
        ) {
            // Pushes the close icon to the end of the row
            Spacer(modifier = Modifier.weight(1f))
            Image(
                ImageVector.vectorResource(R.drawable.ic_notification_rationale_close), contentDescription = "close",
                modifier = Modifier.clickable {
                    // Tapping the icon dismisses the screen and records a close event, which is
                    // kept separate from the back and not-now events.
                    onCloseClicked(onDismiss, viewModel)
                }
            )
        }
        Image(
            ImageVector.vectorResource(R.drawable.ic_notification_rationale), contentDescription = "notification icon",
            modifier = Modifier.padding(top = 32.dp)
        )
        Text(
            modifier = Modifier.padding(top = 32.dp),
            text = "Turn on notifications?",
            style = TextStyleGroupC.textStyleB
        )
        // Each benefit row uses the same layout: an icon, then text offset by 12dp, centred
        // vertically against the icon.
        Row(
            modifier = Modifier.padding(top = 32.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                ImageVector.vectorResource(R.drawable.ic_notifications_rationale_speech_bubble), contentDescription = "message icon"
            )
            Text(
                modifier = Modifier.padding(start = 12.dp),
                text = "Never miss a message?",
                style = TextStyleGroupH.textStyleA
            )
        }
        Row(
            modifier = Modifier.padding(top = 32.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                ImageVector.vectorResource(R.drawable.ic_notifications_rationale_star), contentDescription = "message icon"
            )
            Text(
                modifier = Modifier.padding(start = 12.dp),
                text = "Find out when items match your search",
                style = TextStyleGroupH.textStyleA
            )
        }
        Row(
            modifier = Modifier.padding(top = 32.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                ImageVector.vectorResource(R.drawable.ic_notifications_rationale_bank), contentDescription = "message icon"
            )
            Text(
                modifier = Modifier.padding(start = 12.dp),
                text = "Get alerted about price drops so the daals can come to you",
                style = TextStyleGroupH.textStyleA
            )
        }
        // This weighted Spacer takes the leftover vertical space in the column. It pushes both
        // buttons and the note towards the bottom when the column's height is bounded.
        Spacer(modifier = Modifier.weight(1f))
        // The allow button is the primary action, filled with the theme's primary colour. Its
        // label comes from the shared composable rather than being built here.
        Button(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            onClick = {
                onAllowClicked(onAllowNotifications, viewModel)
            },
            elevation = ButtonDefaults.elevation(defaultElevation = 4.dp),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = ThemeAccessors.colors.primary,
                disabledBackgroundColor = ThemeAccessors.colors.primary.copy(alpha = 0.6f)
            ),
            content = NotificationRationaleComposables.allowNotificationsButton
        )
        // The not-now button gets a 1dp primary border on the background colour, which sets it
        // apart from the filled allow button above.
        Button(
            modifier = Modifier
                .padding(top = 32.dp)
                .fillMaxWidth()
                .height(48.dp),
            onClick = {
                onNotNowClicked(onDismiss, viewModel)
            },
            border = BorderStroke(width = 1.dp, color = ThemeAccessors.colors.primary),
            elevation = ButtonDefaults.elevation(defaultElevation = 4.dp),
            colors = ButtonDefaults.buttonColors(backgroundColor = ThemeAccessors.colors.background),
            content = NotificationRationaleComposables.notNowButton
        )
        Text(
            modifier = Modifier.padding(
                top = 32.dp,
                bottom = 14.dp,
            ),
            text = "Push notifications can be turned off in settings at any time.",
            style = TextStyleGroupH.textStyleB
        )
    }

    // While this screen is in composition, the system back gesture is intercepted here instead of
    // reaching the default handler. It is routed through the dismiss path with its own back event.
    BackHandler {
        onBackPressed(onDismiss, viewModel)
    }
}

/**
 * The close, back and not-now helpers share onDismiss and differ only in which tracking method
 * they call.
 */
private fun onCloseClicked(onDismiss: () -> Unit, viewModel: PushRationaleViewModel) {
    onDismiss()
    viewModel.trackRationaleCloseTapped()
}

private fun onBackPressed(onDismiss: () -> Unit, viewModel: PushRationaleViewModel) {
    onDismiss()
    viewModel.trackRationaleBackTapped()
}

/**
 * This is the only path that calls onAllowNotifications; the actual permission request is left to
 * the caller.
 */
private fun onAllowClicked(onAllowNotifications: () -> Unit, viewModel: PushRationaleViewModel) {
    onAllowNotifications()
    viewModel.trackRationaleAllowTapped()
}

private fun onNotNowClicked(onDismiss: () -> Unit, viewModel: PushRationaleViewModel) {
    onDismiss()
    viewModel.trackRationaleNotNowTapped()
}
