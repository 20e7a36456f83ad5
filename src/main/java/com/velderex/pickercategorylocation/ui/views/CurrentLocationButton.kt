/*
 * Renders a full-width tappable row offering to use the device's location, and on tap decides
 * whether to proceed at once or hand control back to the caller. The permission state for coarse
 * and fine location is remembered across recompositions and is read only when the row is clicked.
 * The click handler hides the soft keyboard, then either calls the view model's confirmAddress or
 * invokes onShowBottomSheet. Nothing here launches a permission request; the caller handles that
 * path.
 */
package com.velderex.pickercategorylocation.ui.views

import android.Manifest
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.velderex.pickercategorylocation.R
import com.velderex.pickercategorylocation.ui.viewmodels.PickerViewModel
import app.theme.TextStyleGroupH

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun CurrentLocationButton(
    viewModel: PickerViewModel,
    onShowBottomSheet: () -> Unit,
) {
    val currentControlModifier =
        Modifier
            .padding(start = 16.dp, end = 16.dp)
            .fillMaxWidth()

    val keyboard = LocalSoftwareKeyboardController.current
    // Both permissions are tracked, and the click check uses any, so coarse alone is enough: a
    // user who granted only approximate location goes straight to confirmAddress.
    val permissionState = rememberMultiplePermissionsState(
        permissions = listOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
        ),
    )

    Row(
        modifier =
            currentControlModifier.clickable {
                // The keyboard is hidden first so it does not stay open over the bottom sheet or
                // after confirming; the controller can be null, hence the safe call.
                keyboard?.hide()
                // Use the current location directly if any location permission is already granted
                if (permissionState.permissions.any { value -> value.status.isGranted }) {
                    viewModel.confirmAddress()
                } else {
                    // Reached when neither permission is granted, including permanently denied
                    // ones; the caller decides what the sheet offers.
                    onShowBottomSheet()
                }
            },
        horizontalArrangement = Arrangement.Center,
        content = {
            Row {
                // Icon and label sit in an inner Row so they move as one group; the outer row's
                // Arrangement.Center centres that group together with the chevron, whose CenterEnd
                // alignment only places the drawable within its own bounds.
                Image(
                    modifier =
                        Modifier
                            .padding(end = 10.dp),
                    imageVector = ImageVector.vectorResource(R.drawable.ic_location_green),
                    contentDescription = "location icon",
                    contentScale = ContentScale.Fit,
                )
                Text(
                    text = stringResource(R.string.use_my_location),
                    style = TextStyleGroupH.textStyleA,
                )
            }

            Image(
                modifier =
                    Modifier
                        .padding(),
                alignment = Alignment.CenterEnd,
                imageVector = ImageVector.vectorResource(R.drawable.ic_chevronright),
                contentDescription = "location icon",
                contentScale = ContentScale.Fit,
            )
        },
    )
}
