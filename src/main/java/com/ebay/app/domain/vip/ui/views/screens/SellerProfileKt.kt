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
import chips.ChipFactory
import chips.chip
import chips.chipWithDesign
import coil.compose.AsyncImage
import app.ui.colors.CopyColors
import app.ui.colors.DividerColors
import colors.PositiveCopyColors
import colors.RaisedSurfaceColors
import colors.RatingCopyColors
import app.ui.colors.SurfaceColors
import app.ui.colors.TypeTokens
import colors.default
import colors.defaultDivider
import colors.neutralChipColor150
import colors.positiveCopyTextColor
import colors.raisedSurface
import colors.ratingCopyColor
import colors.secondaryCopyTextColor
import com.ebay.app.domain.vip.ui.viewmodels.VipViewModel
import com.ebay.app.domain.vip.ui.views.ServicesSellerProfileUiState
import com.ebay.app.domain.vip.ui.views.utilities.BadgeType
import com.ebay.app.domain.vip.ui.views.utilities.ServiceSellerProfileMapper.ServiceSellerProfileData
import com.ebay.app.domain.vip.ui.views.utilities.VerificationLevel
import com.velderex.meteor.molecule.chips.ChipType
import app.icons.IconScope
import app.icons.IconsRegular
import icons.checkBadge
import icons.checkShield
import icons.checkShieldSolid
import icons.externalLink
import icons.pay
import icons.shop
import launcher.CallLauncher
import org.koin.compose.koinInject
import rating.ratingBar
import typography.BoldTitleStyles
import app.ui.fonts.FootnoteTextStyles
import app.ui.fonts.SubheadlineTextStyles
import app.ui.fonts.TitleStyles
import typography.bold
import typography.boldTitleCompact
import typography.regular
import typography.regularTitleTiny

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SellerProfile(
    adDetails: AdDetails2,
    viewModel: VipViewModel,
    callLauncher: CallLauncher = koinInject(),
    goToWebSite: (String) -> Unit,
) {
    val context = LocalContext.current

    // Brings the poster fields (name, dealerLicenceNumber, proseller, memberSince, carDealer) into
    // scope for the whole profile.
    with(adDetails.adPosterData) {
        // Recomposes on every emission of sellerProfile. Each use of data below tolerates null
        // until the profile arrives.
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
                    // Weight makes the text column take whatever width the profile image leaves,
                    // so the image keeps its own size next to long content.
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
                                // Long names are cut at two lines so they cannot push the
                                // verification icon and the chips too far down.
                                Text(
                                    name,
                                    maxLines = 2,
                                    overflow = TextOverflow.Ellipsis,
                                    style = BoldTitleStyles.boldTitleCompact,
                                )
                                VerificationIcon(
                                    level = sellerProfileUiState.data?.verificationLevel,
                                    modifier = Modifier.padding(start = 8.dp),
                                )
                            }

                            dealerLicenceNumber?.let {
                                Text(
                                    text = "Dealer Licence No: $it",
                                    color = TypeTokens.neutralChipColor150,
                                    style = FootnoteTextStyles.regular,
                                )
                            }

                            // Reviews appear only when proseller is exactly false, never when it
                            // is true or null. They also need loaded profile data with
                            // shouldShowReviews set.
                            if (proseller == false) {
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
                            // Takes the first three characters of memberSince as the month and
                            // everything after the first space as the year, so "March 2019"
                            // becomes "Joined Mar 2019". memberSince must have at least three
                            // characters or slice throws. With no space, substringAfter returns
                            // the whole string, and it is repeated after the month.
                            chip(text = "Joined ${memberSince.slice(0..2)} ${memberSince.substringAfter(" ")}", type = ChipType.SecondaryNeutralMedium)
                            // Until the profile data has loaded, data is null and the chip is
                            // hidden rather than shown as verified.
                            if (sellerProfileUiState.data?.phoneVerified ?: false) {
                                chip(
                                    "Phone Verified",
                                    type = ChipType.SecondaryNeutralMedium,
                                    leadingIcon = IconScope.checkBadge,
                                )
                            }
                            // The same null handling applies here: no data means no Gumtree Pay
                            // chip.
                            if (sellerProfileUiState.data?.gumtreePay ?: false) {
                                chipWithDesign(
                                    text = "Gumtree Pay",
                                    leadingIcon = IconScope.pay,
                                    design = ChipFactory.getDefaultDesignInfo(
                                        horizontalPadding = 29.dp,
                                        verticalPadding = 14.dp,
                                    ),
                                )
                            }
                        }
                    }
                    ProfileImage(modifier = Modifier, adDetails = adDetails, sellerProfileUiState = sellerProfileUiState)
                }

                // Both CTA variants share this handler, so the tracking event is sent before the
                // profile opens, whichever button is pressed.
                val onViewUserProfileClicked: (String) -> Unit = {
                    viewModel.trackEvent(adDetails, "ViewSellerProfile", "GetInTouch")
                    callLauncher.openUserProfile(context, it)
                }

                // Dealers only ever get the single "Dealer info" button. The website button exists
                // only on the non-dealer path.
                if (carDealer) {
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

@Composable
private fun VerificationIcon(
    level: VerificationLevel?,
    modifier: Modifier = Modifier,
) {
    when (level) {
        VerificationLevel.FullyVerified -> Icon(
            imageVector = IconsRegular.checkShieldSolid,
            contentDescription = "Fully Verified",
            tint = PositiveCopyColors.positiveCopyTextColor,
            modifier = modifier.size(16.dp),
        )

        VerificationLevel.PhoneVerified -> Icon(
            imageVector = IconsRegular.checkShield,
            contentDescription = "Phone Verified",
            modifier = modifier.size(16.dp),
        )

        // None and a not-yet-loaded profile both draw nothing, so the name sits alone in the row.
        VerificationLevel.None, null -> {}
    }
}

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
                icon = null,
                trailingIcon = null,
                fullWidth = true,
                isLoading = false,
                isDisabled = false,
                onClick = {
                    onViewUserProfileClicked("$randomUserId")
                },
            )
        }
    }
}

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
            // The website button is added only when the ad has a website. Otherwise "View profile"
            // is alone in the row.
            adDetails.website?.let { website ->
                ButtonSecondary(
                    text = "Visit website",
                    icon = IconsRegular.externalLink,
                    onClick = { onWebsiteLinkClicked(website) },
                )
            }
        }
    }
}

@Composable
fun ProfileImage(
    modifier: Modifier,
    adDetails: AdDetails2,
    sellerProfileUiState: ServicesSellerProfileUiState,
) {
    Box(modifier) {
        // Remembered without a key, so once a logo fails it stays on the placeholder for the life
        // of this composition, even if a different logo arrives later.
        var dealerLogoLoadFailed by remember { mutableStateOf(false) }

        with(adDetails) {
            if (adPosterData.carDealer) {
                // Car dealer profile image or placeholder
                val logo = adPosterData.companyLogo.takeIf { !it.isNullOrEmpty() }

                // The logo is tried only until the first load error. onError flips the flag, and
                // the next recomposition takes the placeholder branch.
                if (logo != null && !dealerLogoLoadFailed) {
                    // Dealer car logo load
                    Box(
                        modifier = Modifier
                            .sizeIn(maxWidth = 72.dp, maxHeight = 72.dp),
                        contentAlignment = Alignment.TopCenter,
                    ) {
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
                    Box(
                        modifier = Modifier
                            .size(72.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .border(
                                1.dp,
                                color = DividerColors.defaultDivider,
                                shape = RoundedCornerShape(8.dp),
                            )
                            .background(RaisedSurfaceColors.raisedSurface),
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(
                            imageVector = IconsRegular.shop,
                            contentDescription = "dealer placeholder",
                            modifier = Modifier.size(32.dp),
                            tint = DividerColors.defaultDivider,
                        )
                    }
                }
            } else {
                // An empty URL is passed to Avatar as null, so empty and missing images are
                // handled the same way.
                val profileImage = adPosterData.profileImageUrl.takeIf { !it.isNullOrEmpty() }

                // Seller profile image or placeholder
                Avatar(
                    url = profileImage,
                    size = AvatarSize.Large,
                    content = {
                        with(sellerProfileUiState.data?.badgeType) {
                            when (this) {
                                BadgeType.Trophy ->
                                    BadgePrimary(
                                        size = ComponentSize.Large,
                                    )

                                BadgeType.Shield ->
                                    BadgeSecondary(
                                        size = ComponentSize.Large,
                                    )

                                // Listing null keeps the when exhaustive. A null badge type,
                                // including while data is loading, draws no badge.
                                null -> {}
                            }
                        }
                    },
                )
            }
        }
    }
}

@Composable
fun ReviewsSection(data: ServiceSellerProfileData) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier.padding(top = 5.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(text = "${data.overallRating}", style = SubheadlineTextStyles.bold)
        }
        // The empty onRatingChange makes the bar display-only. Taps do not change the shown
        // rating.
        ratingBar(star = data.overallRating, haveStarColor = RatingCopyColors.ratingCopyColor, size = 18.dp, onRatingChange = { })

        Text(
            text = "(${data.numberOfReviews})",
            style = FootnoteTextStyles.regular.copy(color = CopyColors.secondaryCopyTextColor),
        )
    }
}
