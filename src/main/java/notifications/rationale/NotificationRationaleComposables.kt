/*
 * Holds the label content for the two buttons of a notification rationale as composable lambdas
 * that fit a button's RowScope content slot. Each lambda reads its text color and label style from
 * the theme when it is composed.
 */
package notifications.rationale

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

import app.theme.ButtonTextStyles
import app.theme.contentColors

object NotificationRationaleComposables {

    /**
     * Colors and styles are read inside the lambda, so they are resolved at each composition and
     * not when the object is created.
     */
    val allowNotificationsButton: @Composable RowScope.() -> Unit =
        {
            Text(
                text = "Allow notifications",
                color = contentColors.primaryButtonContent(),
                style = ButtonTextStyles.label(),
            )
        }

    val notNowButton: @Composable RowScope.() -> Unit =
        {
            Text(
                text = "Not now",
                color = contentColors.secondaryButtonContent(),
                style = ButtonTextStyles.label(),
            )
        }
}
