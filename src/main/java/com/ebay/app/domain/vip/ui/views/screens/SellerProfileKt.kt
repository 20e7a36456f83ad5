/*
 * Renders a listing's seller section from the ad's poster data and a seller-profile state
 * collected from the view model. SellerProfile stacks a header, holding the name, verification
 * icon, licence, reviews and chips beside ProfileImage, above one of two button rows picked by
 * isCarDealer. Both button rows send the user id into one lambda built in SellerProfile, which
 * records a tracking event and then opens the profile through CallLauncher. The website link goes
 * to the caller's goToWebSite. When the profile state's data is null, the verification icon,
 * reviews, Phone Verified and Gumtree Pay chips, and avatar badge are all left out.
 */
package com.ebay.app.domain.vip.ui.views.screens

import app.ad.details.AdDetails2
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import avatar.Avatar
import avatar.AvatarSize
import badge.BadgePrimary
import badge.BadgeSecondary
import badge.ComponentSize
import app.ui.buttons2.ButtonSecondary
import chips.Chip
import coil.compose.AsyncImage
import app.ui.colors.CopyColors
import app.ui.colors.DividerColors
import app.ui.colors.SurfaceColors
import app.ui.colors.TypeTokens
import colors.neutralChipColor150
import app.ui.colors.Default
import app.ui.colors.SurfaceTheme
import com.ebay.app.domain.vip.ui.viewmodels.VipViewModel
import com.ebay.app.domain.vip.ui.views.ServicesSellerProfileUiState
import com.ebay.app.domain.vip.ui.views.utilities.BadgeType
import com.ebay.app.domain.vip.ui.views.utilities.ServiceSellerProfileMapper.ServiceSellerProfileData
import com.ebay.app.domain.vip.ui.views.utilities.VerificationLevel
import com.velderex.meteor.molecule.chips.ChipType
import app.icons.CheckBadge
import app.icons.CheckShield
import app.icons.CheckShieldSolid
import app.icons.ExternalLink
import app.icons.GumtreePay
import app.icons.MeteorIcons
import app.icons.NamedIcon
import app.icons.Shop
import calls.CallLauncher
import org.koin.compose.koinInject
import app.ads.share.ratingBar
import app.ui.fonts.FootnoteTextStyles
import app.ui.fonts.SubheadlineTextStyles
import app.ui.fonts.TitleStyles

/**
 * Builds the whole seller section. callLauncher defaults to the instance Koin injects, so callers
 * only pass the ad, the view model and the website handler.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SellerProfile(
    adDetails: AdDetails2,
    viewModel: VipViewModel,
    callLauncher: CallLauncher = koinInject(),
    goToWebSite: (String) -> Unit,
) {
    // The context is read here, in composable scope, because the click lambda below is a plain
    // function and cannot read LocalContext itself.
    val context = LocalContext.current

    // Inside this block, unqualified names such as name, memberSince, isProseller, isCarDealer and
    // randomUserId resolve against adPosterData.
    with(adDetails.adPosterData) {
        // Each new value from viewModel.sellerProfile recomposes this section. Its data is
        // nullable, and every use below hides its element when data is null.
        val sellerProfileUiState by viewModel.sellerProfile.collectAsState()

        Box(
            modifier =
                Modifier
                    .background(SurfaceColors.default)
                    .testTag("bgProfile"),
        ) {
            Column(
                modifier =
                    Modifier
                        .padding(horizontal = 20.dp)
                        .fillMaxWidth(),
            ) {
                // Seller Profile Header
                Row(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(top = 24.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top,
                ) {
                    // weight(1f) gives this column whatever width is left after ProfileImage is
                    // measured, so a long name wraps or ellipsizes instead of pushing the image
                    // out.
                    Column(
                        modifier =
                            Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                    ) {
                        Text(
                            text = "Listed by",
                            modifier = Modifier.testTag("listBy"),
                            style = TitleStyles.regularTitleTiny,
                        )
                        Column(
                            modifier = Modifier.testTag("name"),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // The name is capped at two lines and cut with an ellipsis beyond
                                // that.
                                Text(
                                    name,
                                    maxLines = 2,
                                    overflow = TextOverflow.Ellipsis,
                                    style = TitleStyles.boldTitleCompact,
                                )
                                // Draws the icon to the right of the name. It draws nothing for
                                // None or when profile data is null.
                                VerificationIcon(
                                    level = sellerProfileUiState.data?.verificationLevel,
                                    modifier = Modifier.padding(start = 8.dp),
                                )
                            }

                            // The licence line appears only when dealerLicenceNumber is non-null.
                            dealerLicenceNumber?.let {
                                Text(
                                    text = "Dealer Licence No: $it",
                                    color = TypeTokens.neutralChipColor150,
                                    style = FootnoteTextStyles.regular,
                                )
                            }

                            // Reviews show only when isProseller is false, profile data is present
                            // and shouldShowReviews is true.
                            if (isProseller == false) {
                                sellerProfileUiState.data?.let {
                                    if (it.shouldShowReviews) {
                                        ReviewsSection(it)
                                    }
                                }
                            }
                        }

                        FlowRow(
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            verticalArrangement = Arrangement.spacedBy(12.dp),
                        ) {
                            // slice(0..2) keeps the first three characters and substringAfter
                            // keeps everything after the first space, so "January 2019" becomes
                            // "Joined Jan 2019". memberSince needs at least three characters for
                            // the slice. Without a space, substringAfter returns the whole string.
                            Chip(label = "Joined ${memberSince.slice(0..2)} ${memberSince.substringAfter(" ")}", type = ChipType.SecondaryNeutralMedium)
                            // The elvis fallback treats missing profile data as not verified, so
                            // the chip is hidden.
                            if (sellerProfileUiState.data?.phoneVerified ?: false) {
                                Chip(
                                    "Phone Verified",
                                    type = ChipType.SecondaryNeutralMedium,
                                    icon = NamedIcon("Phone Verified", MeteorIcons.CheckBadge),
                                )
                            }
                            // Same fallback as above: no data means no Gumtree Pay chip.
                            if (sellerProfileUiState.data?.gumtreePay ?: false) {
                                Chip(
                                    label = "Gumtree Pay",
                                    type = ChipType.SecondaryNeutralMedium,
                                    icon = NamedIcon("Gumtree Pay", MeteorIcons.GumtreePay),
                                )
                            }
                        }
                    }
                    // The image sits at the right end of the header row, aligned to the top with
                    // the text column.
                    ProfileImage(modifier = Modifier, adDetails = adDetails, sellerProfileUiState = sellerProfileUiState)
                }

                // Both button rows call this lambda with the poster's id as a string. The tracking
                // event is sent before the profile is opened.
                val onViewUserProfileClicked: (String) -> Unit = {
                    viewModel.trackEvent(adDetails, "ViewSellerProfile", "GetInTouch")
                    callLauncher.openProSellerProfile(context, it)
                }

                // Car dealers get a single full-width "Dealer info" button. Everyone else gets
                // "View profile" plus an optional website button.
                if (isCarDealer) {
                    CarDealerCTA(
                        modifier = Modifier.padding(top = 20.dp, bottom = 20.dp).fillMaxWidth(),
                        adDetails = adDetails,
                        onViewUserProfileClicked = onViewUserProfileClicked,
                    )
                } else {
                    FsboCTA(
                        modifier = Modifier.padding(top = 16.dp, bottom = 20.dp).fillMaxWidth(),
                        adDetails = adDetails,
                        onWebsiteLinkClicked = goToWebSite,
                        onViewUserProfileClicked = onViewUserProfileClicked,
                    )
                }
            }
        }
    }
}

/**
 * Maps the verification level to a 16dp icon. The when covers every enum case plus null.
 */
@Composable
private fun VerificationIcon(
    level: VerificationLevel?,
    modifier: Modifier = Modifier,
) {
    when (level) {
        // Full verification uses the solid shield tinted with the positive text color. Phone
        // verification uses the outline shield with the default tint.
        VerificationLevel.FullyVerified -> Icon(
            imageVector = MeteorIcons.CheckShieldSolid,
            contentDescription = "Fully Verified",
            tint = CopyColors.positiveText,
            modifier = modifier.size(16.dp),
        )

        VerificationLevel.PhoneVerified -> Icon(
            imageVector = MeteorIcons.CheckShield,
            contentDescription = "Phone Verified",
            modifier = modifier.size(16.dp),
        )

        // Nothing is emitted here, so the start padding passed in takes no space either.
        VerificationLevel.None, null -> {}
    }
}

/**
 * One full-width secondary button in a column. The click passes randomUserId, turned into a String
 * by the template, to the shared profile handler.
 */
@Composable
fun CarDealerCTA(
    modifier: Modifier,
    adDetails: AdDetails2,
    onViewUserProfileClicked: (String) -> Unit,
) {
    with(adDetails.adPosterData) {
        Column(modifier = modifier) {
            ButtonSecondary(
                text = "Dealer info",
                modifier = Modifier.fillMaxWidth(),
                leadingIcon = null,
                trailingIcon = null,
                isLoading = false,
                enabled = true,
                onClick = {
                    onViewUserProfileClicked("$randomUserId")
                },
            )
        }
    }
}

/**
 * A row of secondary buttons spaced 16dp apart. "View profile" is always shown, and "Visit
 * website" only when the ad has a website.
 */
@Composable
fun FsboCTA(
    modifier: Modifier,
    adDetails: AdDetails2,
    onWebsiteLinkClicked: (String) -> Unit,
    onViewUserProfileClicked: (String) -> Unit,
) {
    with(adDetails.adPosterData) {
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            ButtonSecondary(
                text = "View profile",
                onClick = {
                    onViewUserProfileClicked("$randomUserId")
                },
            )
            // website is read from adDetails itself, not from adPosterData. The non-null value is
            // captured and handed to the caller's handler on click.
            adDetails.website?.let { website ->
                ButtonSecondary(
                    text = "Visit website",
                    leadingIcon = MeteorIcons.ExternalLink,
                    onClick = { onWebsiteLinkClicked(website) },
                )
            }
        }
    }
}

/**
 * For car dealers, shows the company logo, or a shop placeholder when there is no logo or it
 * failed to load. For other sellers, shows an avatar with an optional badge.
 */
@Composable
fun ProfileImage(
    modifier: Modifier,
    adDetails: AdDetails2,
    sellerProfileUiState: ServicesSellerProfileUiState,
) {
    Box(modifier) {
        // Starts false. It is set only by the logo's onError, and once set it keeps the
        // placeholder shown for as long as this composable stays in composition.
        var dealerLogoLoadFailed by remember { mutableStateOf(false) }

        with(adDetails) {
            if (adPosterData.isCarDealer) {
                // Car dealer profile image or placeholder
                val logo = adPosterData.companyLogo.takeIf { !it.isNullOrEmpty() }

                // With a logo such as a URL string and no failure yet, AsyncImage is shown. If
                // loading fails, onError sets the flag, and the next recomposition takes the
                // placeholder branch instead.
                if (logo != null && !dealerLogoLoadFailed) {
                    // Dealer car logo load
                    Box(
                        modifier = Modifier
                            .sizeIn(maxWidth = 72.dp, maxHeight = 72.dp),
                        contentAlignment = Alignment.TopCenter,
                    ) {
                        // The image fills a box capped at 72dp on each side, and ContentScale.Fit
                        // keeps the logo's aspect ratio inside that cap.
                        AsyncImage(
                            model = logo,
                            contentDescription = "dealer logo",
                            modifier =
                                Modifier.fillMaxSize(),
                            onError = {
                                dealerLogoLoadFailed = true
                            },
                            contentScale = ContentScale.Fit,
                        )
                    }
                } else {
                    // The placeholder is a fixed 72dp square with 8dp rounded corners and a 1dp
                    // divider-colored border, matching the logo's maximum size.
                    Box(
                        modifier = Modifier
                            .size(72.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .border(
                                1.dp,
                                color = DividerColors.defaultDivider,
                                shape = RoundedCornerShape(8.dp),
                            )
                            .background(SurfaceTheme.Default),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The shop icon is 32dp, centered, and tinted with the same divider color
                        // as the border.
                        Icon(
                            imageVector = MeteorIcons.Shop,
                            contentDescription = "dealer placeholder",
                            modifier = Modifier.size(32.dp),
                            tint = DividerColors.defaultDivider,
                        )
                    }
                }
            } else {
                // Empty or null profile image URLs both become null before being passed to Avatar.
                val profileImage = adPosterData.profileImageUrl.takeIf { !it.isNullOrEmpty() }

                // Seller profile image or placeholder
                Avatar(
                    data = profileImage,
                    size = AvatarSize.Large,
                    bottomContent = {
                        with(sellerProfileUiState.data?.badgeType) {
                            // The badge is chosen from badgeType. Trophy gives the primary badge
                            // and Shield gives the secondary one. Null, whether from missing data
                            // or no badge, adds nothing under the avatar.
                            when (this) {
                                BadgeType.Trophy ->
                                    BadgePrimary(
                                        size = ComponentSize.Large,
                                    )

                                BadgeType.Shield ->
                                    BadgeSecondary(
                                        size = ComponentSize.Large,
                                    )

                                null -> {}
                            }
                        }
                    },
                )
            }
        }
    }
}

/**
 * Shows one line: the numeric overall rating, a star bar for the same value, and the review count.
 */
@Composable
fun ReviewsSection(data: ServiceSellerProfileData) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The 5dp top padding moves the number down relative to the row's vertically centered
        // stars and count.
        Box(
            modifier = Modifier.padding(top = 5.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(text = "${data.overallRating}", style = SubheadlineTextStyles.bold)
        }
        // onRatingChanged is a no-op, so any change the bar reports is ignored and the stars only
        // display data.overallRating.
        ratingBar(rating = data.overallRating, starColor = CopyColors.getRatingCopyColor(), size = 18.dp, onRatingChanged = { })

        // The count is wrapped in parentheses, so 12 reviews shows as "(12)", in the secondary
        // text color.
        Text(
            text = "(${data.numberOfReviews})",
            style = FootnoteTextStyles.regular.copy(color = CopyColors.secondaryCopyTextColor),
        )
    }
}
