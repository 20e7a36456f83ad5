/*
 * Renders an ad's summary rows and turns taps on two of them into tracked actions. SummaryInfo
 * walks adDetails.summaryInfo and draws each row with an optional icon and content chosen by the
 * entry's label. A "Location" row opens a maps app. A "Listed By" row shows its label and leads to
 * the poster's profile. Any other row shows a bold value. Each tap first logs an event through the
 * Koin-provided VipViewModel and then acts: onMapClick hands the chosen address to openMap, and
 * onSellerProfileClick passes the poster's user id as text to the caller's goToUserProfile.
 */
package com.ebay.app.domain.vip.ui.views

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.style.TextOverflow
import app.ui.colors.CopyColors
import colors.defaultCopyColor
import com.ebay.app.domain.vip.ui.viewmodels.VipViewModel
import app.ad.details.AdDetails2
import app.ui.fonts.BodyTextScope
import fonts.getBold
import fonts.getUnderline
import app.ads.share.infoIcon
import org.koin.androidx.compose.koinViewModel

@Composable
fun SummaryInfo(
    adDetails: AdDetails2,
    goToUserProfile: (verifiedUserOfferId: String) -> Unit
) {
    // The context is captured during composition so the click lambdas can start an activity later.
    val context = LocalContext.current
    // In this composable the view model is used only to log tap events.
    val viewModel : VipViewModel = koinViewModel()

    adDetails.summaryInfo.forEachIndexed { index, info ->
        // Only the first eight entries are shown
        if (index <= 7) {
            // Each row is tagged with its index as a string, so tests can find rows by position.
            Row(
                modifier = Modifier
                    .padding(top = 10.dp)
                    .fillMaxWidth()
                    .testTag(index.toString()),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.Start),
            ) {
                // When the icon is null, no image is drawn. The label serves as both content
                // description and test tag, and the tag is empty when the label is null.
                info.icon?.let {
                    Image(
                        imageVector = infoIcon(info.icon),
                        contentDescription = info.label,
                        modifier = Modifier
                            .size(16.dp)
                            .testTag(info.label.orEmpty())
                    )
                }
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.Start),
                ) {
                    // Matching uses the exact label text. Any other label, including null, falls
                    // through to the plain bold value.
                    when (info.label) {
                        "Location" -> {
                            // Placeholder addresses fall back to the area and region
                            val address = adDetails.adLocationData.mapAddress
                            // For example, an empty mapAddress, or one containing "By Appointment
                            // Only", yields "suburb, state" built from adLocationData.
                            val shownLocation = if (!address.isNullOrEmpty()
                                && !address.contains("Address available on request")
                                && !address.contains("By Appointment Only")
                            ) {
                                address
                            } else {
                                "${
                                    adDetails.adLocationData.suburb
                                }, ${adDetails.adLocationData.state}"
                            }

                            // The visible text is info.value, while the map is opened for
                            // shownLocation, so the two can differ.
                            Text(
                                modifier = Modifier.clickable {
                                    onMapClick(
                                        viewModel,
                                        adDetails,
                                        context,
                                        shownLocation
                                    )
                                },
                                text = info.value.orEmpty(),
                                color = CopyColors.defaultCopyColor,
                                style = BodyTextScope.getUnderline(),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                            )
                        }

                        "Listed By" -> {
                            // Only this branch prints the label, in bold, before its underlined
                            // value.
                            Text(
                                text = info.label.orEmpty(),
                                style = BodyTextScope.getBold(),
                                color = CopyColors.defaultCopyColor
                            )
                            Text(
                                modifier = Modifier.clickable {
                                    onSellerProfileClick(viewModel, adDetails, goToUserProfile)
                                },
                                text = info.value.orEmpty(),
                                color = CopyColors.defaultCopyColor,
                                style = BodyTextScope.getUnderline(),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                            )
                        }

                        else -> {
                            Text(
                                text = info.value.orEmpty(),
                                color = CopyColors.defaultCopyColor,
                                style = BodyTextScope.getBold(),
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * The tap is logged before the callback runs, so the event is recorded even if navigation leaves
 * the screen.
 */
private fun onSellerProfileClick(
    viewModel : VipViewModel,
    adDetails: AdDetails2,
    goToUserProfile: (verifiedUserOfferId: String) -> Unit
) {
    viewModel.trackEvent(
        listingDetails = adDetails,
        actionName = "ViewSellerProfile",
        category = "ListingSummary"
    )
    goToUserProfile(adDetails.adPosterData.userId.toString())
}

/**
 * Unlike the seller tap, this event is logged with only an action name and no category.
 */
private fun onMapClick(
    viewModel : VipViewModel,
    adDetails: AdDetails2,
    context: Context,
    mapAddress: String
) {
    viewModel.trackEvent(
        listingDetails = adDetails,
        actionName = "ViewMap"
    )
    openMap(context, mapAddress)
}

/**
 * Uses a geo URI with 0,0 coordinates and a q parameter, so the maps app searches for the address
 * text. Encoding keeps characters such as "&" or spaces in an address from breaking the query.
 */
fun openMap(context: Context, mapAddress: String) {
    val gmmIntentUri = Uri.parse("geo:0,0?q=${Uri.encode(mapAddress)}")
    val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
    // Setting the package limits the intent to the Google Maps app rather than any geo handler.
    mapIntent.setPackage("com.google.android.apps.maps")
    // If no installed activity resolves the intent, the method returns without doing anything, so
    // the tap has no visible effect.
    if (mapIntent.resolveActivity(context.packageManager) != null) {
        context.startActivity(mapIntent)
    }
}
