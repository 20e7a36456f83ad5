/*
 * Renders the agency section of an ad's detail screen in Compose: an agency logo banner or a
 * placeholder icon, the poster's name, an optional address, a link to the seller's other listings,
 * and a list of agents with optional call buttons. Everything shown is derived from the passed
 * AdDetails2, and the function keeps no state of its own. The view model feeds the banner and
 * records the profile-link tap. Calls go back to the caller through onCallClicked, while opening
 * the seller profile goes through an injected CallLauncher.
 */
package com.ebay.app.domain.vip.ui.views.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import com.ebay.app.domain.vip.ui.viewmodels.VipViewModel
import com.ebay.app.domain.vip.ui.views.utilities.AdMapping
import app.ad.details.AdDetails2
import avatar.Avatar
import avatar.AvatarSize
import app.ui.buttons2.IconButton
import app.ui.buttons2.ComponentSize
import calls.CallLauncher
import app.ui.colors.DividerColors
import colors.FillColors
import app.ui.colors.IconColors
import app.ui.colors.SurfaceColors
import colors.fillColor
import colors.iconColor
import dimens.CornerRadii
import dimens.standard
import app.icons.ChevronRight
import app.icons.HouseHomeBuilding
import app.icons.MeteorIcons
import app.icons.Phone
import org.koin.compose.koinInject
import app.ui.fonts.BodyTextStyles
import app.ui.fonts.SubheadlineTextStyles
import androidx.compose.ui.unit.dp

/**
 * callLauncher defaults to a Koin-injected instance, so callers and tests can supply their own.
 * onCallClicked receives a phone number and a source label built from the agent's position.
 */
@Composable
fun AgencyProfile(
    viewModel: VipViewModel,
    adDetails: AdDetails2,
    onCallClicked: (String, String) -> Unit,
    callLauncher: CallLauncher = koinInject()
) {
    // Read during composition because the click lambda below needs a Context to open the seller
    // profile, and composition locals cannot be read inside that lambda.
    val context = LocalContext.current
    val posterData = adDetails.adPosterData
    val extProviderData = adDetails.externalProviderData
    Box(
        modifier = Modifier
            .background(SurfaceColors.surfaceColor())
            .testTag("agencyProfile"),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // The safe-call chain sends a null provider data, null agency data or null logo to the
            // placeholder. Only a non-null logo reaches the banner, and smart casts let the else
            // branch use extProviderData.reaAgencyData without safe calls.
            if (extProviderData?.reaAgencyData?.logo == null) {
                // No agency logo: show a placeholder building icon
                Box(
                   modifier = Modifier
                       .padding(20.dp)
                       .border(1.dp, DividerColors.dividerColor(), RoundedCornerShape(CornerRadii.standard))
                       .width(48.dp)
                       .height(48.dp)
                       .background(FillColors.fillColor(), RoundedCornerShape(CornerRadii.standard))
                       .padding(start = 12.dp, top = 12.dp, end = 12.dp)) {
                       // The 12dp start and end padding inside the 48dp box leaves exactly 24dp of
                       // width, which matches the icon size. The empty contentDescription marks
                       // the icon as decorative.
                       Image(imageVector = MeteorIcons.HouseHomeBuilding,
                           contentDescription = "",
                           modifier = Modifier.size(24.dp),
                           colorFilter = ColorFilter.tint(IconColors.iconColor()))
                   }
            } else {
                AgencyBanner(viewModel
                    , extProviderData.reaAgencyData
                    , true)
            }
            Column(
                modifier = Modifier
                    .padding(horizontal = 20.dp, vertical = 20.dp)
                    .fillMaxWidth()
                    .testTag("agencyDetail")
            ) {
                Text(
                    text = "Listed by",
                    style = BodyTextStyles.getDefault(),
                    modifier = Modifier.testTag("agencyListedBy")
                )
                // The name comes from the poster data rather than the agency data, so it appears
                // even when no external provider data exists.
                Text(
                    modifier = Modifier
                        .padding(top = 6.dp)
                        .testTag("agentName"),
                    text = adDetails.adPosterData.name,
                    style = BodyTextStyles.getDefault()
                )

                // The address wraps to at most two lines before ending in an ellipsis. Its 16dp
                // bottom padding exists only together with the address, so without one the link
                // row sits directly under the name.
                if (extProviderData?.reaAgencyData?.address != null) {
                    Text(
                        modifier = Modifier
                            .padding(top = 6.dp, bottom = 16.dp)
                            .testTag("agencyAddress"),
                        text = extProviderData.reaAgencyData.address.orEmpty(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = SubheadlineTextStyles.getRegular()
                    )
                }
                Row(modifier = Modifier
                    .padding(bottom = 24.dp)
                    .clickable {
                        // The event is tracked before the profile is opened, so it is recorded even
                        // if opening it does not return normally.
                        viewModel.trackEvent(adDetails, "ViewSellerProfile", "GetInTouch")
                        // The poster's randomUserId is turned into a string to identify which
                        // profile to open.
                        callLauncher.openProSellerProfile(context, posterData.randomUserId.toString())
                    },
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = "More from this agency",
                        style = SubheadlineTextStyles.getBold()
                    )
                    Image(imageVector = MeteorIcons.ChevronRight, contentDescription = "", modifier = Modifier.size(12.dp))
                }
                // getAgents is an extension declared inside AdMapping, and with(AdMapping) brings
                // it into scope.
                val agents = with(AdMapping) { adDetails.getAgents() }
                if (agents.isNotEmpty()) {
                    for (i in agents.indices) {
                        // Dividers go only between agents because index 0 gets none. For example,
                        // three agents produce two dividers.
                        if (i != 0) {
                            Divider(modifier = Modifier.padding(vertical = 16.dp), color = DividerColors.dividerColor())
                        }
                        val agentData = agents[i]
                        val phone = agentData.phoneNumber
                        Row(modifier = Modifier, verticalAlignment = Alignment.CenterVertically) {
                            val photoUrl = agentData.profilePhotoUrl
                            // Null and empty URLs both become null, so Avatar sees a single "no
                            // photo" case.
                            Avatar(if (photoUrl.isNullOrEmpty()) null else photoUrl, AvatarSize.Small)
                            // weight(1f) makes the name fill the remaining row width, which pushes
                            // any call button to the end. Long names wrap to two lines and then
                            // end in an ellipsis.
                            Text(
                                text = agentData.name,
                                style = BodyTextStyles.getDefault(),
                                modifier = Modifier
                                    .padding(start = 12.dp)
                                    .weight(1f),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 2
                            )

                            // An agent without a phone number gets no call button. The label adds
                            // the agent's 1-based position, so the second agent (i = 1) reports
                            // "SellerProfileCard+Agent2".
                            phone?.let { phoneNumber ->
                                IconButton(
                                    onClick = { onCallClicked(phoneNumber, "SellerProfileCard+Agent" + (i + 1)) },
                                    icon = MeteorIcons.Phone,
                                    contentDescription = "phone",
                                    size = ComponentSize.Small
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
