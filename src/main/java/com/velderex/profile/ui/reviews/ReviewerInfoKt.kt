/*
 * Draws a reviewer's avatar and a name column as two children of the caller's Row. As a RowScope
 * extension it can only be called inside a Row, which is what makes the vertical centring
 * possible. The avatar and the text column share one optional onClick, and both taps are turned
 * off when onClick is null. The name may carry a verified shield icon, and a join date line may
 * follow it.
 */
package com.velderex.profile.ui.reviews

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import avatar.Avatar
import avatar.AvatarSize
import app.ui.colors.CopyColors
import com.velderex.profile.ui.reviews.viewmodel.ReviewItem
import app.ui.fonts.FootnoteTextStyles
import app.icons.MeteorIcons
import app.icons.CheckShield

@Composable
fun RowScope.ReviewerInfo(data: ReviewItem, onClick: (() -> Unit)? = null) {
    // Clicks are enabled only when onClick is set. The safe call is still needed because the
    // lambda is built either way.
    Avatar(
        data = data.avatarUri,
        size = AvatarSize.Small,
        modifier = Modifier.clickable(enabled = onClick != null, onClick = { onClick?.invoke() })
    )
    // align comes from RowScope and centres the text column against the height of the avatar.
    Column(
        Modifier
            .align(Alignment.CenterVertically)
            .clickable(enabled = onClick != null, onClick = { onClick?.invoke() }),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = data.userName,
                style = FootnoteTextStyles.Bold,
                color = CopyColors.Default
            )
            if (data.isVerified) {
                // The 12dp icon uses the same tint as the name, and its content description gives
                // accessibility services something to read.
                Icon(
                    imageVector = MeteorIcons.CheckShield,
                    contentDescription = "Verified user",
                    modifier = Modifier.size(12.dp),
                    tint = CopyColors.Default,
                )
            }
        }
        // A null joinDate leaves only the name row in the column.
        data.joinDate?.let {
            Text(
                text = it,
                color = CopyColors.getDefaultCopySecondaryColor(),
                style = FootnoteTextStyles.Regular
            )
        }
    }
}
