/*
 * Renders a seller profile card in Jetpack Compose from one SellerProfileSectionData value. The
 * public VelbeMexSellerProfile lays out the name with a verification icon, an optional ratings
 * row, a wrapping row of chips, the avatar with an optional badge, and one or two buttons. It
 * hands each part of the data to a private composable that decides what to draw. All state comes
 * from the passed data, and button clicks are sent out through the two callbacks.
 */
package seller.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import avatar.Avatar
import avatar.AvatarSize
import badge.BadgePrimary
import badge.BadgeSecondary
import badge.ComponentSize
import chips.chip
import com.ebay.app.velbemex.ui.v2.sellerprofile.VelbeMexBadgeType
import com.ebay.app.velbemex.ui.v2.sellerprofile.VelbeMexVerificationLevel
import com.velderex.meteor.molecule.chips.ChipType
import app.icons.MeteorIcons
import app.icons.getCheckBadge
import app.icons.getCheckShield
import app.icons.getCheckShieldSolid
import app.icons.getExternalLink
import app.ui.buttons2.ButtonSecondary
import app.ui.colors.CopyColors
import app.ui.colors.ScrimTokens
import app.ui.colors.ThemeHolder
import app.ui.colors.getDefault
import app.ui.fonts.FootnoteTextStyles
import app.ui.fonts.SubheadlineTextStyles
import app.ui.fonts.TitleStyles
import rating.RatingBar

@Composable
private fun SellerAvatar(profileImageUrl: String, badgeType: VelbeMexBadgeType?) {
    Avatar(profileImageUrl, AvatarSize.Large) {
        // Picks the badge drawn inside the large avatar: Trophy gives the primary badge and Shield
        // the secondary one. Null leaves the avatar without a badge.
        when (badgeType) {
            VelbeMexBadgeType.Trophy -> BadgePrimary(size = ComponentSize.Large)
            VelbeMexBadgeType.Shield -> BadgeSecondary(size = ComponentSize.Large)
            null -> {}
        }
    }
}

/**
 * Each chip is shown or hidden on its own, and the FlowRow wraps chips onto new lines with 12dp
 * gaps both ways. If all three conditions are false, the row composes with no children.
 */
@Composable
private fun SellerChipsRow(data: SellerProfileSectionData) {
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // isNotBlank means an empty or whitespace-only member-since text shows no chip.
        if (data.memberSince.isNotBlank()) {
            chip(data.memberSince, ChipType.SecondaryNeutralMedium)
        }
        if (data.phoneVerified) {
            chip("Phone Verified", ChipType.SecondaryNeutralMedium, icon = MeteorIcons.getCheckBadge())
        }
        if (data.inAppPayEnabled) {
            chip("Marketplace Pay", ChipType.SecondaryNeutralMedium)
        }
    }
}

/**
 * Draws the numeric rating, a star bar and the review count in brackets; for example 4.5 and 12
 * show as "4.5", the stars, then "(12)".
 */
@Composable
private fun SellerReviewsRow(overallRating: Double, numberOfReviews: Int) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("sellerVipV2Reviews"),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 5dp top padding moves the rating text down inside the vertically centred row.
        // Double.toString always prints a decimal part, so a rating of 4.0 shows as "4.0".
        Box(modifier = Modifier.padding(top = 5.dp), contentAlignment = Alignment.Center) {
            Text(
                text = overallRating.toString(),
                style = SubheadlineTextStyles.Bold,
            )
        }
        RatingBar(rating = overallRating, starSize = 18.dp)
        Text(
            text = "($numberOfReviews)",
            color = CopyColors.Default.CopySecondary,
            style = FootnoteTextStyles.Regular,
        )
    }
}

@Composable
private fun SellerVerificationIcon(
    level: VelbeMexVerificationLevel,
    modifier: Modifier = Modifier,
) {
    // The icon size is added to the caller's modifier, so the start padding passed in by the
    // profile applies only when an icon is drawn.
    when (level) {
        VelbeMexVerificationLevel.PhoneVerified -> {
            Icon(
                imageVector = MeteorIcons.getCheckShield(),
                contentDescription = "Phone Verified",
                modifier = modifier.size(16.dp),
            )
        }
        VelbeMexVerificationLevel.FullyVerified -> {
            Icon(
                imageVector = MeteorIcons.getCheckShieldSolid(),
                contentDescription = "Fully Verified",
                modifier = modifier.size(16.dp),
                tint = ScrimTokens.Theme.Local.PositiveText
            )
        }
        // None emits nothing, so the name stands alone with no trailing gap.
        VelbeMexVerificationLevel.None -> {}
    }
}

@Suppress("ModifierMissing")
@Composable
fun VelbeMexSellerProfile(
    data: SellerProfileSectionData,
    onViewProfileClick: () -> Unit,
    onWebsiteClick: (String) -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // Nothing is shown without a seller name
    if (data.name.isBlank()) return
    // The caller's modifier goes on the inner Column, not on this Box. Caller padding or sizing
    // therefore applies inside the themed background.
    Box(modifier = Modifier.background(ThemeHolder.getDefault()), contentAlignment = Alignment.TopStart) {
        Column(
            modifier = modifier
                .padding(horizontal = 16.dp, vertical = 24.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                // weight(1f) lets this column take the width left over after the avatar. A long
                // name then wraps and ellipsizes instead of pushing the avatar off the card.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The name is capped at two lines and ends with an ellipsis when it
                            // runs longer.
                            Text(
                                text = data.name,
                                modifier = Modifier.testTag("sellerVipV2SellerName"),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 2,
                                style = TitleStyles.BoldTitleCompact,
                            )

                            SellerVerificationIcon(
                                level = data.verificationLevel,
                                modifier = Modifier.padding(start = 8.dp)
                            )
                        }

                        // The flag alone controls the ratings row; rating and count are passed
                        // through without checks, so a zero count still shows "(0)".
                        if (data.shouldShowReviews) {
                            SellerReviewsRow(
                                overallRating = data.overallRating,
                                numberOfReviews = data.numberOfReviews
                            )
                        }
                    }
                    SellerChipsRow(data)
                }
                // The avatar is the last child of a SpaceBetween row, so it sits at the right
                // edge, aligned to the top.
                SellerAvatar(data.profileImageUrl, data.badgeType)
            }
            Spacer(Modifier.height(20.dp))
            // The view-profile button is always shown once a name exists, and it calls
            // onViewProfileClick directly.
            ButtonSecondary(
                onClick = onViewProfileClick,
                modifier = Modifier.testTag("sellerVipV2ViewProfile"),
                text = "View profile",
            )
            // The website button and its spacer appear only when website is not null; an empty
            // string still shows the button. The click passes the captured website to
            // onWebsiteClick, whose default does nothing.
            data.website?.let { website ->
                Spacer(Modifier.height(12.dp))
                ButtonSecondary(
                    onClick = { onWebsiteClick(website) },
                    modifier = Modifier.testTag("sellerVipV2VisitWebsite"),
                    text = "Visit website",
                    icon = MeteorIcons.getExternalLink(),
                )
            }
        }
    }
}
