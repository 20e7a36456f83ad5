/*
 * Renders a tappable user summary row: a circular avatar, a one-line name, a status line and a
 * trailing chevron. UserProfileInfo lays out the row and passes the user data to BadgeRatingInfo.
 * BadgeRatingInfo asks an injected UserProfileViewModel whether to show a badge, then calls
 * DisplayBadge or UpdateMemberSinceView, followed by UpdateAdCountBadgeView. Each sub-view draws
 * nothing when its source value is missing, so missing data shortens the status line rather than
 * leaving gaps.
 */
package com.ebay.app.domain.vip.ui.views.compose

import user.UserData
import badge.Badge
import badge.BadgeIcon
import theme.TypographyBody02
import theme.TypographyCaption01
import theme.appColors
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.velderex.userprofile.R
import com.velderex.userprofile.view.UserProfileViewModel
import org.koin.androidx.compose.koinViewModel

@Composable
fun UserProfileInfo(userData: UserData, onClick: () -> Unit) {

    Box(
        modifier = Modifier
            .background(Color.White)
            .fillMaxWidth()
    ) {
        // Padding comes before clickable, so the 14dp inset lies outside the touch target, while
        // the white Box background still spans the full width.
        Row(
            modifier = Modifier
                .padding(14.dp)
                .clickable { onClick() },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Remote avatar when a picture URL is present, local placeholder otherwise
            val painter = if (!userData.profilePicture.isNullOrEmpty()) {
                // Coil loads the URL asynchronously, and remembering the painter keeps it across
                // recompositions.
                rememberAsyncImagePainter(userData.profilePicture)
            } else {
                painterResource(id = R.drawable.ic_user_profile_image_placeholder_new)
            }
            // Crop fills the 40dp square before the circle clip, so a non-square photo is cropped
            // rather than letterboxed.
            Image(
                painter = painter,
                contentDescription = "",
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
            )

            Column(modifier = Modifier.padding(start = 8.dp)) {
                // A null username and an empty one both fall back to the fixed label. Ellipsis on
                // one line keeps long names from pushing the chevron off the row.
                Text(
                    text = userData.username?.takeIf { it.isNotEmpty() } ?: "Acme user",
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TypographyBody02.style,
                )

                Row(
                    modifier = Modifier.padding(top = 2.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    BadgeRatingInfo(userData)
                }
            }

            // This weighted spacer takes the leftover width, keeping the chevron at the right
            // edge.
            Spacer(modifier = Modifier.weight(1f))

            Image(
                painter = painterResource(id = com.velderex.uicomponents.R.drawable.ic_chevron_right_grey),
                contentDescription = null,
                modifier = Modifier.size(size = 36.dp)
            )
        }

    }
}

/**
 * The model defaults to a Koin-resolved view model, so callers usually pass only data.
 */
@Composable
fun BadgeRatingInfo(
    data: UserData,
    model: UserProfileViewModel = koinViewModel()
) {
    val context = LocalContext.current
    // Either the first badge or the join date is shown, always followed by the ad count
    if (model.shouldShowBadge(context, data)) {
        // Only the first badge is used. A null badgeRating or badges list passes null, and
        // DisplayBadge then draws nothing.
        DisplayBadge(badge = data.badgeRating?.badges?.get(0))
        UpdateAdCountBadgeView(data.adsCount)
    } else {
        UpdateMemberSinceView(data = data)
        UpdateAdCountBadgeView(data.adsCount)
    }

}


@Composable
fun UpdateMemberSinceView(
    data: UserData
) {
    // Without a join date, neither the calendar icon nor the text appears.
    data.joinDate?.let {

        Image(
            painter = painterResource(id = R.drawable.ic_profile_stats_calendar),
            contentDescription = null
        )
        Text(
            modifier = Modifier.padding(start = 6.dp),
            text = it,
            style = TypographyCaption01.style
        )
    }

}

@Composable
fun UpdateAdCountBadgeView(adCount: Int?) {
    // u is passed twice, once to choose the plural form and once as the format argument that fills
    // in the count.
    adCount?.let { u ->
        Text(
            modifier = Modifier.padding(start = 3.dp),
            text = pluralStringResource(R.plurals.user_profile_ads, u, u),
            style = TypographyCaption01.style
        )
    }

}


@Composable
fun DisplayBadge(badge: Badge?) {
    val badgeIcon = Badge.iconOf(badge)
    val badgeName = badge?.title ?: ""
    // The badge needs both a non-empty title and a Resource icon. If the title is present but the
    // icon is some other kind, neither the image nor the text is drawn.
    if (badgeName.isNotEmpty() && badgeIcon is BadgeIcon.Resource) {
        Image(
            painter = painterResource(id = badgeIcon.drawableRes),
            contentDescription = null
        )

        Text(
            modifier = Modifier.padding(start = 6.dp),
            text = badgeName,
            style = TypographyCaption01.style,
            color = appColors.grey7f,
        )
    }
}
