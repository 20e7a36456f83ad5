/*
 * Builds a seller profile card in Compose: a header with avatar, badge, name, activity and suburb,
 * then listing counts and a wrapping row of trust chips. UserProfileCard unpacks one
 * UserProfileData into UserProfileHeader and UserProfileDetails, and UserProfileCardWithLoading
 * picks between that card and a spinner from a screen state. Optional fields are checked one by
 * one, so a null or false value removes its element, and any spacing that belongs to it, instead
 * of leaving a blank. No state is held here; every value comes in through the parameters.
 */
package app.profile2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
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
import chips.ChipFactory
import chips.Chip
import app.icons.CheckBadgeSolid
import app.icons.GumtreePay
import app.icons.IconScope
import app.icons.MeteorIcons
import app.icons.NamedIcon
import app.icons.PaypalDefault
import app.icons.ShipmentInTransit
import app.theme.ThemeAccessors
import theme.AppTheme
import app.ui.fonts.FootnoteTextStyles
import app.ui.fonts.TitleStyles
import com.velderex.meteor.molecule.chips.ChipType
import com.velderex.profile.ui.ScreenState
import com.velderex.profile.ui.userprofile.BadgeType

/**
 * Passes each field of data straight through, except that gumtreePay is handed to the details as
 * inAppPayment; the outer column centres its two children and sets 24dp between them.
 */
@Composable
internal fun UserProfileCard(data: UserProfileData, modifier: Modifier = Modifier) {
    Column(
        modifier =
            modifier
                .background(color = AppTheme.screenBackground)
                .fillMaxWidth()
                .padding(vertical = 32.dp, horizontal = 24.dp)
                .testTag("userProfileCard"),
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        UserProfileHeader(
            pictureUri = data.pictureUri,
            userName = data.userName,
            activity = data.activity,
            suburb = data.suburb,
            badgeType = data.badgeType
        )

        UserProfileDetails(
            activeListing = data.activeListing,
            recentlySold = data.recentlySold,
            joiningDate = data.joiningDate,
            phoneVerified = data.phoneVerified,
            paypalLinked = data.paypalLinked,
            inAppPayment = data.gumtreePay,
            offerShipping = data.offerShipping
        )
    }
}

/**
 * In Normal state the card appears only once the profile value is non-null, so Normal with a null
 * profile draws nothing. An Error state also draws nothing. Loading shows a centred spinner in a
 * full-width box that is half the available height.
 */
@Composable
internal fun UserProfileCardWithLoading(pageState: State<ScreenState>, userProfile: State<UserProfileData?>){
    when (pageState.value) {
        ScreenState.Normal -> {
            userProfile.value?.let { userProfileData ->
                UserProfileCard(userProfileData)
            }
        }
        ScreenState.Loading -> {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(.5f)
                    .background(color = AppTheme.screenBackground),
                contentAlignment = Alignment.Center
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
 * Caps the number shown: 100 shows as "100", while 101 or more shows as "100+". Negative values
 * would print unchanged, but the only caller passes counts above zero.
 */
private fun FormatCount(value: Long): String = if (value > 100) "100+" else value.toString()

@Composable
private fun UserProfileHeader(
    pictureUri: String?,
    userName: String?,
    activity: String?,
    suburb: String?,
    badgeType: BadgeType?
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The trailing lambda draws the badge on the avatar; a null badgeType yields no badge.
        Avatar(pictureUri, AvatarSize.Large) {
            DisplayBadge(badgeType)
        }

        Column(
            modifier = Modifier
                .padding(top = 4.dp)
                .testTag("userProfileName"),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Long names are cut with an ellipsis after three lines.
            userName?.let {
                Text(
                    text = it,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3,
                    style = TitleStyles.boldTitleCompact(),
                )
            }

            // The spacer sits inside the null check, so a missing activity leaves no 4dp gap.
            activity?.let {
                Spacer(Modifier.height(4.dp))
                Text(activity, style = FootnoteTextStyles.regular())
            }

            // Same pattern as activity: the 8dp gap comes only with the suburb line.
            suburb?.let {
                Spacer(Modifier.height(8.dp))
                Text(suburb, style = FootnoteTextStyles.regular())
            }
        }
    }

}

/**
 * Stacks a label over its count, which is formatted by FormatCount.
 */
@Composable
private fun ProfileStatistic(label: String, count: Long) {
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            label,
            style = FootnoteTextStyles.regular(),
        )
        Text(
            text = FormatCount(count),
            style = TitleStyles.boldTitleCompact(),
        )
    }
}

/**
 * The defaults of false hide the two payment and shipping chips when a caller leaves them out;
 * UserProfileCard always passes both.
 */
@Composable
private fun UserProfileDetails(
    activeListing: Long,
    recentlySold: Long,
    joiningDate: String?,
    phoneVerified: Boolean,
    paypalLinked: Boolean,
    inAppPayment: Boolean = false,
    offerShipping: Boolean = false
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(24.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A statistic appears only for a positive count. With both counts at zero the row is
            // empty, and only the chips follow the header.
            if (activeListing > 0) {
                ProfileStatistic("Active listings", activeListing)
            }
            if (recentlySold > 0) {
                ProfileStatistic("Sold listings", recentlySold)
            }
        }

        // FlowRow wraps chips onto new lines when they don't fit, with 12dp between chips in both
        // directions.
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Shared style for every chip except the checkout chip, which passes uiInfo instead of
            // type.
            val type = ChipType.SecondaryNeutralMedium
            // Chips appear in a fixed order: join date, phone, linked payment, checkout, shipping.
            // Each chip is added only when its value is present or true.
            joiningDate?.let {
                Chip(
                    label = joiningDate,
                    type = type
                )
            }
            if (phoneVerified) {
                Chip(
                    label = "Phone Verified",
                    type = type,
                    icon = IconScope.CheckBadgeSolid
                )
            }
            if (paypalLinked) {
                Chip(
                    label = "Linked PayPal",
                    type = type,
                    icon = IconScope.PaypalDefault,
                )
            }
            if (inAppPayment) {
                // This chip sizes itself from ChipFactory's default design info with 29dp size and
                // 14dp spacing, so it can look different from its neighbours.
                Chip(
                    label = "Secure Checkout",
                    icon = NamedIcon("Secure Checkout", MeteorIcons.GumtreePay),
                    uiInfo = ChipFactory.getDefaultDesignInfo(size = 29.dp, spacing = 14.dp)
                )
            }
            if (offerShipping) {
                Chip(
                    label = "Offers shipping",
                    type = type,
                    icon = IconScope.ShipmentInTransit
                )
            }
        }

    }
}

@Composable
private fun RenderBadge(type: BadgeType?) {
    // Null draws nothing. Trophy maps to the primary badge and Shield to the secondary one, both
    // at large size.
    type?.let {
        when (type) {
            BadgeType.Trophy -> {
                BadgePrimary(
                    size = ComponentSize.Large,
                )
            }

            BadgeType.Shield -> BadgeSecondary(size = ComponentSize.Large)
        }
    }
}

/**
 * Public entry point for drawing a badge, passed into Avatar by the header; it hands the type to
 * RenderBadge, so a null type draws nothing.
 */
@Composable
public fun DisplayBadge(type: BadgeType?) {
    RenderBadge(type)
}
