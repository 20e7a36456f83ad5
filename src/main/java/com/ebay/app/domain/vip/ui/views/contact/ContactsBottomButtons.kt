/*
 * Builds the contact bar of an ad screen as the sheet of a BottomSheetScaffold, with the caller's
 * screen content as the body. The sheet reads the nullable AdDetails and the view model's flags to
 * pick one layout: a single apply button, or call, message and email buttons. Button clicks go to
 * ContactActions, together with the Context and the ad. The helpers choose a label and check
 * category eligibility. The three button composables only draw and take their click handling and
 * weight through the caller's Modifier.
 */
package com.ebay.app.domain.vip.ui.views.contact

import actions.ContactActions
import addetails.hasApplyNow
import addetails.hasExternalReply
import addetails.isContactDisabled
import addetails.isJobAd
import addetails.needsContactTracking
import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ebay.app.domain.vip.R
import com.ebay.app.domain.vip.ui.viewmodels.ContactViewModel
import com.velderex.ads.AdDetails
import com.velderex.uicomponents.R.dimen
import contacttype.ContactType
import org.koin.androidx.compose.get
import org.koin.androidx.compose.koinViewModel
import theme.greenColors
import theme.neutralColors

/** Contact bottom buttons **/
@Composable
fun ContactsBottomButtons(
    modifier: Modifier,
    scaffoldState: BottomSheetScaffoldState,
    details: AdDetails?,
    contactActions: ContactActions = get(),
    contactViewModel: ContactViewModel = koinViewModel(),
    screenContent: @Composable () -> Unit,
) {
    // Taken from composition so the click lambdas and view model checks can use it, for example to
    // ask whether the device can place calls.
    val context = LocalContext.current
    // Remembered across recompositions and set only to true in this function, so once the message
    // button has shown, the email button stays hidden for as long as this state lives.
    val showMessage = remember { mutableStateOf(false) }

    // A peek height of zero keeps the sheet collapsed out of view until scaffoldState expands it.
    BottomSheetScaffold(
        sheetContent = {
            details?.let { adDetails ->
                if (adDetails.isContactDisabled() || (contactViewModel.loggedInUserId == adDetails.userId)) {
                    // Ends the sheet lambda before anything is emitted, so the owner of the ad, or
                    // an ad with contact disabled, gets an empty sheet.
                    return@BottomSheetScaffold
                }
                Spacer(
                    modifier = Modifier
                        .height(1.dp)
                )
                Row(modifier = Modifier
                    .fillMaxWidth()
                ) {

                    // All three checks must hold, and the view model flag is asked last. If they
                    // pass but applyLink() is null, the row stays empty, because the call, message
                    // and email path is in the else branch.
                    if (adDetails.isJobAd() && adDetails.hasApplyNow() && contactViewModel.isApplyNowEnabled(context)) {
                        // Apply now button
                        val messageText = adDetails.applyLink()
                        messageText?.let {
                            GreenButton(
                                label = stringResource(R.string.apply_now),
                                modifier = Modifier
                                    .weight(1f)
                                    .clickable { contactActions.applyNow(context, adDetails, it) },
                            )
                        }
                    } else {
                        // If the ad lists no phone number, or the number is empty, no call button
                        // is shown, even when CALL is supported.
                        if (adDetails.supportsContact(ContactType.CALL) && context.canMakePhoneCalls() && (adDetails.phoneNumber?.isNotEmpty() == true)) {
                            // Eligible ads get the compact, fixed-width PhoneButton. Others get a
                            // weighted WhiteButton that shares the row width with the green
                            // button.
                            if (isCategoryEligible(context, adDetails, contactViewModel)) {
                                PhoneButton(
                                    modifier = Modifier
                                        .clickable { contactActions.contact(context, ContactType.CALL, adDetails, null) },
                                )
                            } else {
                                WhiteButton(
                                    stringResource(R.string.contact_button_call),
                                    Modifier
                                        .weight(1f)
                                        .clickable { contactActions.contact(context, ContactType.CALL, adDetails, null) },
                                )
                            }
                        }

                        if (adDetails.supportsContact(ContactType.IN_APP_CONVERSATIONS) && !adDetails.hasExternalReply()) {
                            // Written during composition, before the email check below reads it,
                            // so the message and email buttons never appear together in one pass.
                            showMessage.value = true
                            GreenButton(
                                stringResource(R.string.contact_button_message),
                                Modifier
                                    .weight(1f)
                                    .clickable { contactActions.contact(context, ContactType.IN_APP_CONVERSATIONS, adDetails, null) },
                            )
                        }


                        // Either supported type qualifies, but the click always passes
                        // ContactType.EMAIL. Eligibility needs an external reply, which this
                        // branch allows, unlike the message button's condition.
                        if (!showMessage.value && (adDetails.supportsContact(ContactType.EMAIL) || adDetails.supportsContact(ContactType.IN_APP_CONVERSATIONS))) {
                            // Eligible ads take the label from the view model's flags. All others
                            // fall back to the email string.
                            val label = if (isCategoryEligible(context, adDetails, contactViewModel)) {
                                getContactButtonLabel(context, contactViewModel)
                            } else {
                                R.string.contact_button_email
                            }

                            GreenButton(stringResource(label),
                                Modifier
                                    .weight(1f)
                                    .clickable { contactActions.contact(context, ContactType.EMAIL, adDetails, null) },
                            )
                        }

                        // This is reached only on the non-apply path, and it runs once per ad
                        // while the sheet content stays composed.
                        if (adDetails.needsContactTracking()) {
                            // Keyed on the ad, so the tracking call restarts when a different
                            // AdDetails arrives. It is cancelled if the condition turns false or
                            // the sheet leaves composition.
                            LaunchedEffect(adDetails) {
                                contactViewModel.trackContactView(context)
                            }
                        }
                    }
                }
            }
        },
        scaffoldState = scaffoldState,
        modifier = modifier,
        sheetPeekHeight = 0.dp
    ) {
        // Drawn as the scaffold body whatever the sheet shows, including when details is null.
        screenContent()
    }
}

/** Picks the label of the email button from the view model's settings. */
fun getContactButtonLabel(
    context: Context,
    viewModel: ContactViewModel
): Int {
    // Flags are checked in a fixed order, and the first one that is enabled wins. For example, if
    // the email flag is off and both the check-availability and enquire flags are on, the
    // check-availability string is returned.
    if (viewModel.isEmailLabelEnabled(context)) {
        return R.string.contact_button_email
    }
    if (viewModel.isCheckAvailabilityEnabled(context)) {
        return R.string.contact_button_check_availability
    }
    if (viewModel.isEnquireEnabled(context)) {
        return R.string.contact_button_enquire
    }
    // With no flag enabled, the label defaults to email, the same string the first check returns.
    return R.string.contact_button_email
}

fun isCategoryEligible(
    context: Context,
    adDetails: AdDetails,
    viewModel: ContactViewModel
): Boolean {
    // A null category fails the id comparison, and the && chain stops before the view model is
    // asked. Since hasExternalReply is required here, PhoneButton never shows in the same pass as
    // the message button.
    return (adDetails.category?.id == "18320") && adDetails.hasExternalReply() && viewModel.isCareersContactEnabled(context)
}

@Composable
fun GreenButton(
    label: String, modifier: Modifier
) {
    // The caller's modifier comes first, so its weight and clickable cover the padded area. Clip
    // follows height so that the rounded corners cut the green background.
    Box(
        modifier = modifier
            .padding(dimensionResource(id = dimen.spacingXSmall))
            .height(50.dp)
            .clip(RoundedCornerShape(5.dp))
            .background(greenColors.primary)
    ) {
        Text(
            label,
            modifier = Modifier
                .align(Alignment.Center),
            color = neutralColors.white,
        )
    }
}


@Composable
fun PhoneButton(
    modifier: Modifier
) {
    // Without a weight, this button keeps its 60dp width, and the weighted buttons share what is
    // left of the row.
    Box(
        modifier = modifier
            .padding(dimensionResource(id = dimen.spacingXSmall))
            .height(50.dp)
            .width(60.dp)
            .clip(RoundedCornerShape(5.dp))
            .background(neutralColors.white)
            .border(
                BorderStroke(1.dp, greenColors.primary), shape = RoundedCornerShape(5.dp)
            )
    ) {
        // The tint recolours the icon to the accent green, whatever colours the drawable holds.
        Image(
            painterResource(R.drawable.ic_phone),
            contentDescription = "phone",
            modifier = Modifier
                .align(Alignment.Center),
            colorFilter = ColorFilter.tint(greenColors.accent)
        )
    }
}

@Composable
fun WhiteButton(
    label: String,
    modifier: Modifier,
) {
    // Same padding, height and corners as GreenButton, but with a white fill and a 2dp green
    // border drawn after the background, so it sits on top of it.
    Box(modifier
        .padding(dimensionResource(id = dimen.spacingXSmall))
        .height(50.dp)
        .clip(RoundedCornerShape(5.dp))
        .background(neutralColors.white)
        .border(
            BorderStroke(2.dp, greenColors.primary), shape = RoundedCornerShape(5.dp)
        )
    ) {

        // No colour is set, so the text uses the Text default colour rather than the explicit
        // white of GreenButton.
        Text(label, modifier = Modifier.align(Alignment.Center))
    }
}
