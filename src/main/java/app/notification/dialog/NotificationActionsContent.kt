/*
 * Draws the notification prompt card: a rounded, padded column with an icon beside a title and
 * description, then a row with a dismiss action on the left and an enable action pushed to the
 * right. Both actions end by calling the caller's dismissDialog, but only the positive one first
 * calls AppNotifier.enableNotifications with the Context taken from composition. Colors and text
 * styles all come from ThemeAccessors and the text style groups, so the card follows the current
 * theme.
 */
package app.notification.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.notify.AppNotifier
import app.theme.ThemeAccessors
import app.theme.TextStyleGroupA
import app.theme.TextStyleGroupH
import java.util.Locale

@Composable
fun NotificationActionsContent(dismissDialog: () -> Unit) {
    // The Context is read here, during composition, because a CompositionLocal cannot be read
    // inside the click lambda, which runs outside composition; the lambda captures it instead.
    val context = LocalContext.current
    // The background comes before the padding in the modifier chain, so the rounded background
    // also covers the 24dp inset and the content sits inside it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(
                color = ThemeAccessors.contentColors().background(),
                shape = RoundedCornerShape(8.dp)
            )
            .padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            //favourite icon
            Icon(
                painterResource(com.velderex.uicomponents.R.drawable.ic_favorite_border_24dp),
                "favorites icon",
                modifier = Modifier
                    .padding(top = 5.dp, end = 10.dp)
                    .height(50.dp)
                    .width(50.dp),
                tint = ThemeAccessors.iconColors().primary()
            )

            // This column sits to the right of the 50dp icon and its 10dp end padding, with the
            // title above the description.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(id = com.velderex.uicomponents.R.string.dialog_watchlist_notification_title),
                    color = ThemeAccessors.iconColors().primary(),
                    style = TextStyleGroupA.heading()
                )

                Text(
                    text = stringResource(id = com.velderex.uicomponents.R.string.dialog_watchlist_notification_description),
                    modifier = Modifier
                        .padding(
                            top = 5.dp
                        ),
                    color = ThemeAccessors.contentColors().secondaryText(),
                    style = TextStyleGroupH.body()
                )
            }
        }

        // The 40dp gap separates the header block from the row of actions.
        Spacer(Modifier.height(40.dp))

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Uppercasing with Locale.ROOT keeps the result the same under any device locale; for
            // example, a Turkish locale would otherwise turn "i" into a dotted capital.
            Text(
                text = stringResource(id = com.velderex.uicomponents.R.string.dialog_watchlist_notification_negative).uppercase(
                    Locale.ROOT
                ),
                modifier = Modifier.clickable { dismissDialog() },
                style = TextStyleGroupA.heading()
            )

            // The weighted spacer takes all the width left in the row, which pushes the positive
            // action against the right edge.
            Spacer(Modifier.weight(1f))

            Text(
                text = stringResource(id = com.velderex.uicomponents.R.string.dialog_watchlist_notification_positive).uppercase(
                    Locale.ROOT
                ),
                modifier = Modifier.clickable {
                    // Notifications are enabled before the dialog is closed, using the context
                    // captured during composition.
                    AppNotifier.enableNotifications(
                        context
                    )
                    dismissDialog()
                },
                color = ThemeAccessors.iconColors().primary(),
                style = TextStyleGroupA.heading()
            )
        }

    }
}
