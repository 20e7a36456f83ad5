package com.velderex.permissions.notifications.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.velderex.permissions.R
import designmodifiers.screenStyle
import designsystem.AppColors
import designsystem.BodyTextStyles
import designsystem.HeadingTextStyles
import org.koin.androidx.compose.koinViewModel
import permissionviewmodel.NotificationsPermissionViewModel

/**
 * A rationale screen explaining why notifications are valuable.
 *
 * @param viewModel         The [NotificationsPermissionViewModel] that is told about the user's choice.
 * @param onDismiss         Called when the user taps Close, the secondary button or back.
 * @param onAllowNotifications Called when the user taps the primary button.
 */
@Composable
fun NotificationsPermissionRationaleScreen(
    viewModel: NotificationsPermissionViewModel = koinViewModel(),
    onDismiss: () -> Unit,
    onAllowNotifications: () -> Unit,
) {
    // Modifiers apply from the outside in. The fixed padding sits outside screenStyle, and the
    // system-bar insets are added inside it.
    Column(
        modifier = Modifier
            .padding(
                start = 16.dp,
                top = 20.dp,
                end = 16.dp,
                bottom = 12.dp
            ).screenStyle().systemBarsPadding()
    ) {
        // The weighted spacer takes the free width, so the close icon sits at the end of the row.
        Row(
            modifier = Modifier.padding(top = 32.dp)
        ) {
            Spacer(modifier = Modifier.weight(1f))

            // Close button
            Image(
                imageVector = ImageVector.vectorResource(R.drawable.ic_notification_rationale_close),
                contentDescription = "close",
                modifier = Modifier
                    .clickable { onDismiss(); viewModel.onClose() }
            )
        }

        Image(
            imageVector = ImageVector.vectorResource(R.drawable.ic_notification_rationale),
            contentDescription = "notification icon",
            modifier = Modifier.padding(top = 32.dp)
        )

        Text(
            text = "Turn on notifications?",
            modifier = Modifier.padding(top = 32.dp),
            style = HeadingTextStyles.heading1
        )

        Row(
            modifier = Modifier.padding(top = 32.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                imageVector = ImageVector.vectorResource(R.drawable.ic_notifications_rationale_speech_bubble),
                contentDescription = "message icon"
            )
            Text(
                text = "Never miss a message?",
                modifier = Modifier.padding(start = 12.dp),
                style = BodyTextStyles.bodyPrimary
            )
        }

        Row(
            modifier = Modifier.padding(top = 32.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                imageVector = ImageVector.vectorResource(R.drawable.ic_notifications_rationale_star),
                contentDescription = "message icon"
            )
            Text(
                text = "Find out when items match your search",
                modifier = Modifier.padding(start = 12.dp),
                style = BodyTextStyles.bodyPrimary
            )
        }

        Row(
            modifier = Modifier.padding(top = 32.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                imageVector = ImageVector.vectorResource(R.drawable.ic_notifications_rationale_bank),
                contentDescription = "message icon"
            )
            Text(
                text = "Get alerted about price drops so the daals can come to you",
                modifier = Modifier.padding(start = 12.dp),
                style = BodyTextStyles.bodyPrimary
            )
        }

        // This spacer takes the leftover height, which pushes both buttons and the footer text to
        // the bottom of the column.
        Spacer(modifier = Modifier.weight(1f))

        // The caller's callback runs first and the view model is told afterwards. Both run on
        // every tap, since nothing disables the button.
        Button(
            onClick = { onAllowNotifications(); viewModel.onAllow() },
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            elevation = ButtonDefaults.elevation(defaultElevation = 4.dp),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = AppColors.getColors().primary,
                disabledBackgroundColor = AppColors.getColors().primary.copy(alpha = 0.6f)
            ),

            ) {
            Text(text = "Allow Notifications", style = BodyTextStyles.bodyPrimary)
        }

        // This route reports onDecline, apart from onClose and onBack, so the view model can tell
        // the three ways out of the screen apart. The caller gets the same onDismiss for each.
        Button(
            onClick = { onDismiss(); viewModel.onDecline() },
            modifier = Modifier
                .padding(top = 32.dp)
                .fillMaxWidth()
                .height(48.dp),
            elevation = ButtonDefaults.elevation(defaultElevation = 4.dp),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = AppColors.getColors().surface,
            ),
            border = BorderStroke(1.dp, AppColors.getColors().primary),
        ) {
            Text(text = "Allow Notifications", style = BodyTextStyles.bodyPrimary)
        }

        Text(
            text = "Push notifications can be turned off in settings at any time.",
            modifier = Modifier
                .padding(top = 32.dp, bottom = 14.dp),
            style = BodyTextStyles.bodySmall
        )

    }

    // While this screen is composed, BackHandler takes the system back press from the default
    // handling. It dismisses the screen and reports onBack.
    BackHandler { onDismiss(); viewModel.onBack() }
}
