/*
 * Builds a Compose profile summary for a user: a header with avatar, badge, name, verification
 * icon, rating, activity and location, then an optional statistics row and a wrapping row of
 * attribute chips. renderWithLoading reads the screen state and shows the summary, a spinner or
 * nothing. renderUserInfo takes one UserInfoData and passes its fields down as plain values and
 * callbacks to the private helpers. renderVerificationSheet is a separate entry point listing
 * verification details. No helper keeps state; each redraws purely from its arguments.
 */
package app.profile2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.RoundedCornerShape
import avatar.Avatar
import avatar.AvatarSize
import badge.BadgePrimary
import badge.BadgeSecondary
import badge.ComponentSize
import chips.ChipFactory
import chips.Chip
import com.velderex.meteor.molecule.chips.ChipType
import com.velderex.profile.ui.ScreenState
import com.velderex.profile.ui.userprofile.BadgeType
import com.velderex.profile.ui.userprofile.VerificationLevel
import rating.RatingBar
import app.icons.CheckBadgeSolid
import app.icons.CheckShield
import app.icons.CheckShieldSolid
import app.icons.GumtreeBrandmark
import app.icons.GumtreePay
import app.icons.InformationCircle
import app.icons.MeteorIcons
import app.icons.NamedIcon
import app.icons.ShipmentInTransit
import app.theme.ThemeAccessors
import app.ui.colors.CopyColors
import app.ui.fonts.BodyTextStyles
import app.ui.fonts.FootnoteTextStyles
import app.ui.fonts.SubheadlineTextStyles
import app.ui.fonts.TitleStyles
import app.ui.fonts.Caption
import java.util.Locale

/**
 * Lays out a small handle bar, a title row with the level icon, optional detail text, and detail
 * rows. The contact-details row shows for every level, including None. The second row appears only
 * for FullyVerified, with its own 24dp gap above it.
 */
@Composable
fun renderVerificationSheet(
    verificationLevel: VerificationLevel,
    verifiedDetails: String?,
) {
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .padding(
                    top = 14.dp,
                    bottom = 24.dp,
                ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The outer box fills the width so the fixed 56 by 6 dp bar can be centred horizontally.
        // The 100dp corner radius is larger than the bar's height, which rounds the ends fully.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            Box(
                modifier =
                    Modifier
                        .width(56.dp)
                        .height(6.dp)
                        .clip(RoundedCornerShape(100.dp))
                        .background(CopyColors.getDefaultCopySecondaryColor()),
            )
        }
        Spacer(modifier = Modifier.height(16.dp))

        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "Verification",
                style = TitleStyles.getBoldTitleCompact(),
            )
            renderVerificationIcon(
                verificationLevel = verificationLevel,
                modifier = Modifier.size(16.dp),
            )
        }

        // A null verifiedDetails drops only this text. The 24dp spacer below is still added.
        verifiedDetails?.let {
            Text(
                text = it,
                style = FootnoteTextStyles.getRegular(),
                color = CopyColors.getDefaultCopySecondaryColor(),
            )
        }
        Spacer(modifier = Modifier.height(24.dp))

        renderVerificationDetailRow(
            icon = VerificationDetailIconColumn.PhoneEnvelope,
            title = "Contact details",
            subtitle = "Phone and email verified",
        )

        if (verificationLevel == VerificationLevel.FullyVerified) {
            Spacer(modifier = Modifier.height(24.dp))
            renderVerificationDetailRow(
                icon = VerificationDetailIconColumn.Shield,
                title = "GumtreePay",
                subtitle = "Identity and bank details verified",
            )
        }
    }
}

/**
 * Draws the icon slot first, then stacks a bold title over a secondary-coloured subtitle, 16dp to
 * its right.
 */
@Composable
private fun renderVerificationDetailRow(
    icon: @Composable () -> Unit,
    title: String,
    subtitle: String,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        icon()
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = title,
                style = BodyTextStyles.getBold(),
            )
            Text(
                text = subtitle,
                style = SubheadlineTextStyles.getRegular(),
                color = CopyColors.getDefaultCopySecondaryColor(),
            )
        }
    }
}

/**
 * None draws nothing, so the caller's modifier is never applied. In the header, that means the
 * clickable area disappears as well.
 */
@Composable
private fun renderVerificationIcon(
    verificationLevel: VerificationLevel,
    modifier: Modifier = Modifier,
) {
    when (verificationLevel) {
        VerificationLevel.None -> Unit
        VerificationLevel.PhoneVerified ->
            Icon(
                imageVector = MeteorIcons.CheckShield,
                contentDescription = "Phone Verified",
                modifier = modifier,
            )
        // Only the fully verified icon gets the positive tint. The phone-verified icon keeps the
        // Icon default tint.
        VerificationLevel.FullyVerified ->
            Icon(
                imageVector = MeteorIcons.CheckShieldSolid,
                contentDescription = "Fully Verified",
                modifier = modifier,
                tint = CopyColors.getPositiveCopyTextColor(),
            )
    }
}

/**
 * Places up to four chips that wrap onto new lines as needed. Their order is fixed: joining date,
 * phone, pay, shipping. Each chip appears only when its input is non-null or true.
 */
@Composable
private fun renderAttributes(
    joiningDate: String?,
    isPhoneVerified: Boolean,
    isPay: Boolean,
    offersShipping: Boolean,
) {
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Every chip except the pay chip uses this type directly.
        val style = ChipType.SecondaryNeutralMedium

        // The joining date string is shown unchanged as the label. "Member since" is only the
        // icon's description.
        joiningDate?.let {
            Chip(
                label = it,
                type = style,
                icon = NamedIcon("Member since", MeteorIcons.GumtreeBrandmark),
            )
        }
        if (isPhoneVerified) {
            Chip(
                label = "Phone Verified",
                type = style,
                icon = NamedIcon("Phone Verified", MeteorIcons.CheckBadgeSolid),
            )
        }
        if (isPay) {
            // The pay chip passes a full design instead of a type. It starts from the same style
            // with a left icon, then overrides the icon size to 29 by 14 dp instead of the
            // factory's values.
            val design =
                ChipFactory.getDesignInfo(style, hasLeftIcon = true).copy(iconWidth = 29.dp, iconHeight = 14.dp)

            Chip(
                label = "Gumtree Pay",
                icon = NamedIcon("Gumtree Pay", MeteorIcons.GumtreePay),
                uiInfo = design,
            )
        }
        if (offersShipping) {
            Chip(
                label = "Offers shipping",
                type = style,
                icon = NamedIcon("Offers shipping", MeteorIcons.ShipmentInTransit),
            )
        }
    }
}

/**
 * Switches on the screen state's value, so the content recomposes when that state changes. Normal
 * shows the summary, Loading shows a spinner, and Error shows nothing.
 */
@Composable
fun renderWithLoading(
    pageState: State<ScreenState>,
    userInfoData: State<UserInfoData?>,
    onStatisticClick: () -> Unit = {},
    onHeaderClick: () -> Unit = {},
) {
    when (pageState.value) {
        ScreenState.Normal -> {
            // In Normal state with null data, nothing is drawn at all.
            userInfoData.value?.let {
                renderUserInfo(
                    data = it,
                    onStatisticClick = onStatisticClick,
                    onHeaderClick = onHeaderClick,
                )
            }
        }

        ScreenState.Loading -> {
            // The spinner box takes the full width and half of the maximum height the parent
            // allows. The spinner is centred inside it.
            Box(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(0.5f)
                        .background(ThemeAccessors.backgroundColors.surface),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(
                    color = ThemeAccessors.actionColors.primary,
                )
            }
        }

        is ScreenState.Error -> {}
    }
}

/**
 * Uses a strict comparison, so 100 shows as "100" and 101 shows as "100+". Zero and negative
 * counts are printed as they are.
 */
private fun formatCount(count: Long): String = if (count > 100) "100+" else count.toString()

@Composable
private fun renderBadge(badgeType: BadgeType?) {
    // A null badge type leaves the avatar's bottom slot empty.
    when (badgeType) {
        BadgeType.Shield -> BadgeSecondary(size = ComponentSize.Large)
        BadgeType.Trophy -> BadgePrimary(size = ComponentSize.Large)
        null -> Unit
    }
}

/**
 * Stacks the header, the statistics row and the chips with 16dp gaps. The test tag lets UI tests
 * find this block.
 */
@Composable
fun renderUserInfo(
    data: UserInfoData,
    modifier: Modifier = Modifier,
    onStatisticClick: () -> Unit = {},
    onHeaderClick: () -> Unit = {},
) {
    Column(
        modifier =
            modifier
                .background(ThemeAccessors.backgroundColors.surface)
                .fillMaxWidth()
                .padding(
                    horizontal = 24.dp,
                    vertical = 32.dp,
                ).testTag("userInfo"),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The header tap reaches onHeaderClick only when data.isVerified is true. Otherwise the
        // tap does nothing.
        renderHeader(
            pictureUri = data.pictureUri,
            userName = data.userName,
            badgeType = data.badgeType,
            verificationLevel = data.verificationLevel,
            rating = data.rating,
            ratingTotal = data.ratingTotal,
            lastActivityText = data.lastActiveText,
            userLocation = data.location,
            isProSeller = data.proSeller,
            onClick = { if (data.isVerified) onHeaderClick() },
        )
        // The statistics row is skipped only when both counts are null. This avoids an empty row
        // plus an extra 16dp gap.
        if (data.activeListing != null || data.recentlySold != null) {
            renderStatistics(
                activeListings = data.activeListing,
                recentlySold = data.recentlySold,
                onStatisticClick = onStatisticClick,
            )
        }
        renderAttributes(
            joiningDate = data.joiningDate,
            isPhoneVerified = data.phoneVerified,
            isPay = data.gumtreePay,
            offersShipping = data.offersShipping,
        )
    }
}

/**
 * Places the avatar on the left and a column of details on the right. In that column, each detail
 * line is omitted when its data is missing.
 */
@Composable
private fun renderHeader(
    pictureUri: String?,
    userName: String?,
    badgeType: BadgeType?,
    verificationLevel: VerificationLevel,
    rating: Double?,
    ratingTotal: Long?,
    lastActivityText: String?,
    userLocation: String?,
    isProSeller: Boolean = false,
    onClick: () -> Unit = {},
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The badge is drawn through the avatar's bottom content slot, so it overlays the picture.
        Avatar(
            data = pictureUri,
            size = AvatarSize.Large,
            bottomContent = {
                renderBadge(badgeType)
            },
        )

        Column(
            modifier =
                Modifier
                    .padding(top = 4.dp)
                    .testTag("userInfoDetails"),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A null name leaves only the verification icon in this row. A long name is cut to
                // one line with an ellipsis.
                userName?.let {
                    Text(
                        text = it,
                        style = TitleStyles.getBoldTitleCompact(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
                // Only the 16dp icon is clickable, not the name or the whole header.
                renderVerificationIcon(
                    verificationLevel = verificationLevel,
                    modifier = Modifier.size(16.dp).clickable(onClick = onClick),
                )
            }

            // Pro sellers never show the rating row, even when a rating is present.
            if (!isProSeller) {
                rating?.let {
                    renderRatingStars(rating = it, ratingTotal = ratingTotal)
                }
            }

            if (lastActivityText != null || userLocation != null) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    lastActivityText?.let {
                        Text(
                            text = it,
                            style = FootnoteTextStyles.getRegular(),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                        // The bullet appears only when both texts are present, giving "activity •
                        // location". With just one text there is no separator.
                        if (userLocation != null) {
                            Text(text = "•", style = FootnoteTextStyles.getRegular())
                        }
                    }
                    // A weight with fill false lets the location shrink and ellipsize in the space
                    // left after the activity text. It does not stretch to fill the row.
                    userLocation?.let {
                        Text(
                            text = it,
                            style = FootnoteTextStyles.getRegular(),
                            modifier = Modifier.weight(1f, fill = false),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Shows a label over a large count. The block becomes clickable, and gets an information icon
 * beside the label, only when onClick is supplied.
 */
@Composable
private fun renderProfileStatistic(
    label: String,
    value: Long,
    onClick: (() -> Unit)? = null,
) {
    // With no callback, the plain Modifier is used, so nothing handles taps.
    val modifier = onClick?.let { Modifier.clickable { it() } } ?: Modifier

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = label,
                style = FootnoteTextStyles.getRegular(),
            )
            if (onClick != null) {
                Icon(
                    imageVector = MeteorIcons.InformationCircle,
                    contentDescription = "Information",
                    modifier = Modifier.size(10.dp),
                )
            }
        }
        // The count goes through formatCount, so a value such as 250 displays as "100+".
        Text(
            text = formatCount(value),
            style = TitleStyles.getBoldTitleCompact(),
        )
    }
}

/**
 * Each null count is skipped on its own. Only the Sold statistic gets the click callback; active
 * listings are never clickable.
 */
@Composable
private fun renderStatistics(
    activeListings: Long?,
    recentlySold: Long?,
    onStatisticClick: () -> Unit,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(24.dp),
        verticalAlignment = Alignment.Top,
    ) {
        activeListings?.let { count ->
            renderProfileStatistic(label = "Active listings", value = count)
        }
        recentlySold?.let { count ->
            renderProfileStatistic(
                label = "Sold",
                value = count,
                onClick = onStatisticClick,
            )
        }
    }
}

/**
 * Shows the numeric rating, the star bar and an optional total side by side.
 */
@Composable
private fun renderRatingStars(
    rating: Double,
    ratingTotal: Long? = null,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Formats with one decimal in the device locale, so 4.26 shows as "4.3", or "4,3" in
        // locales that use a decimal comma.
        Text(
            text = String.format(Locale.getDefault(), "%.1f", rating),
            style = SubheadlineTextStyles.getBold(),
        )

        // The stars and total are shifted up by 1dp relative to the rating text.
        Row(
            modifier = Modifier.offset(y = (-1).dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The rating is drawn against a fixed five-star scale at 14dp per star.
            RatingBar(
                rating = rating,
                maxStars = 5,
                starSize = 14.dp,
                spacing = 2.dp,
            )

            // This spacer stays even when ratingTotal is null, leaving 4dp of trailing space.
            Spacer(modifier = Modifier.width(4.dp))

            // The total is wrapped in parentheses, so 12 shows as "(12)".
            ratingTotal?.let {
                Text(
                    text = "($it)",
                    style = Caption,
                )
            }
        }
    }
}
