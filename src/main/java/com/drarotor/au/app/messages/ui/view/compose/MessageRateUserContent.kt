/*
 * Draws a tappable row that asks the user to rate the other member of a chat channel. A tap passes
 * the given userId and channel unchanged to the caller's callback. A star icon and the prompt text
 * are centred between two flexible spacers, and a chevron sits at the right end of the row.
 */
package com.drarotor.au.app.messages.ui.view.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import app.theme.ThemeAccessors
import com.drarotor.au.app.messages.R
import com.drarotor.au.app.messages.getOtherMemberUser
import io.getstream.chat.android.models.Channel

@Composable
fun MessageRateUserContent(
    userId: String,
    channel: Channel,
    onRateUserClick: (String, Channel) -> Unit,
    modifier: Modifier = Modifier,
) {
    // clickable comes first in the chain, so the tap area covers the whole row, padding included.
    // The background is set before the padding, so it fills the padded area too. The test tag
    // gives UI tests a way to find this row.
    Row(
        modifier = modifier
            .clickable {
                onRateUserClick.invoke(userId, channel)
            }
            .background(
                color =
                    ThemeAccessors.elevationScheme.background
            )
            .padding(15.dp)
            .fillMaxWidth()
            .wrapContentSize()
            .testTag("rateUser"),
        verticalAlignment = Alignment.CenterVertically,
    )
    {
        // This spacer and the one after the text get equal weight, so they split the free width
        // and centre the star and text. The chevron stays at the end.
        Spacer(modifier = Modifier.weight(1f))
        // contentDescription is null on both icons, so accessibility services skip them and read
        // only the text.
        Icon(
            imageVector =
                ImageVector.vectorResource(
                    id =
                        R.drawable.ic_messages_star,
                ),
            contentDescription = null,
            modifier =
                Modifier
                    .padding(end = 10.dp)
                    .size(21.dp),
            tint =
                ThemeAccessors.elevationScheme.content,
        )
        // The other member is looked up from the channel with userId. If no user is found or the
        // user has no name, the literal "user" goes into the string resource's placeholder.
        Text(
            text =
                stringResource(
                    R.string.message_list_rate_user,
                    channel.getOtherMemberUser(
                        userId,
                    )?.name ?: "user",
                ),
            color =
                ThemeAccessors.elevationScheme.content,
        )
        Spacer(modifier = Modifier.weight(1f))

        Icon(
            imageVector =
                ImageVector.vectorResource(
                    id =
                        R.drawable.ic_messages_chevron_right,
                ),
            contentDescription = null,
            modifier =
                Modifier.size(18.dp),
            tint =
                ThemeAccessors.elevationScheme.content,
        )
    }
}
