/*
 * Draws one row of a potential-buyer list in Jetpack Compose from a PotentialBuyerData. BuyerItem
 * lays out, left to right, a selection toggle or an equal-width gap, then the avatar, then a text
 * block. showUserIcon both draws the avatar and reports whether it drew anything, so the caller
 * adds the gap after it only when needed. UserNameRow is shared by the layouts with and without a
 * last message. The caller owns the selection state, and this code only reads selected and
 * forwards taps to onClick.
 */
package app.buyerlist.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.ebay.app.domain.myads.R
import com.velderex.uicomponents.R as UiComponentsR
import com.velderex.userprofile.R as UserProfileR

/**
 * Chooses one of three cases by userIcon. A non-empty URL loads through Coil, showing the
 * placeholder while loading and on error. An empty string shows the placeholder alone. Null draws
 * nothing and returns false. Both drawn cases clip to a 55dp circle.
 */
@Composable
private fun PotentialBuyerData.showUserIcon(): Boolean {
    val errorImagePlaceholder = painterResource(UserProfileR.drawable.ic_buyer_profile_image_placeholder)
    return when {
        this.userIcon.isNullOrEmpty().not() -> {
            AsyncImage(
                this.userIcon,
                null,
                Modifier
                    .size(55.dp)
                    .clip(CircleShape),
                errorImagePlaceholder,
                error = errorImagePlaceholder
            )
            true
        }
        this.userIcon != null -> {
            Image(
                painter = errorImagePlaceholder,
                contentDescription = null,
                modifier = Modifier
                    .size(55.dp)
                    .clip(CircleShape)
            )
            true
        }
        else -> {
            // No action if userIcon is null
            false
        }
    }
}

@Composable
private fun PotentialBuyerData.UserNameRow() {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the name all the width left after the trailing label and emoticon, so a
        // long name ellipsizes on one line instead of pushing them out of the row.
        Text(
            modifier = Modifier.weight(1f),
            text = userName,
            color = colorResource(UiComponentsR.color.textPrimaryLightBackground),
            fontSize = 17.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // The Rated label appears only for rated buyers, and the emoticon only when emoticonRes is
        // also non-null. Each is preceded by a 4dp gap.
        if (isRated) {
            Spacer(Modifier.width(4.dp))
            Text(text = "Rated", fontSize = 12.sp)

            emoticonRes?.let {
                Spacer(Modifier.width(4.dp))
                Image(
                    painter = painterResource(it), contentDescription = null,
                    modifier = Modifier.wrapContentSize()
                )
            }
        }
    }
}

@Composable
fun BuyerItem(buyer: PotentialBuyerData, selected: Boolean = false, onClick: () -> Unit = {}) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 18.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Unrated buyers get a 20dp toggle plus a 16dp gap, while rated buyers get a 36dp spacer.
        // Since 20 + 16 = 36, avatars and names line up across both kinds of row. Only the toggle
        // icon is clickable, so rated rows have no tap target.
        if (buyer.isRated.not()) {
            Image(
                painter = painterResource(if (selected) R.drawable.ic_selected else R.drawable.ic_unselected),
                contentDescription = null,
                modifier = Modifier
                    .size(20.dp)
                    .clickable(onClick = onClick)
            )
            Spacer(Modifier.width(16.dp))
        } else {
            Spacer(Modifier.width(36.dp))
        }
        // This call draws the avatar as a side effect. The 16dp gap follows only when it returns
        // true, that is, when userIcon is not null.
        if (buyer.showUserIcon()) {
            Spacer(Modifier.width(16.dp))
        }
        // With a last message, a 55dp-tall column matches the avatar height and uses SpaceBetween
        // to pin the name to the top and the message to the bottom. With no message, only the name
        // row is drawn.
        buyer.lastMessage?.let { lastMessage ->
            Column(
                modifier = Modifier
                    .height(55.dp)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                buyer.UserNameRow()
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        modifier = Modifier.weight(1f),
                        text = lastMessage,
                        color = colorResource(UiComponentsR.color.userMessage),
                        fontSize = 12.sp,
                        fontStyle = FontStyle.Italic,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    // The date appears only when lastMessageDate is non-null. The message's
                    // weight(1f) leaves the date its natural width.
                    buyer.lastMessageDate?.let { date ->
                        Spacer(Modifier.width(4.dp))
                        Text(text = date, color = colorResource(UiComponentsR.color.textSecondaryLightBackground), fontSize = 12.sp)
                    }
                }
            }
        } ?: run {
            buyer.UserNameRow()
        }
    }
}
