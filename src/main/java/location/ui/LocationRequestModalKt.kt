/*
 * Shows a prompt explaining why location is wanted, with two choices: a text link that only calls
 * hideModal, and an Allow button. The Allow button starts a system request for coarse and fine
 * location through the permissions state built at the top, then calls hideModal. When the system
 * reports its answers, the result callback calls the injected LocationProvider, so the location
 * fetch waits for the user's response rather than running on the button press. The provider comes
 * from Koin by default, but a caller may pass its own.
 */
package location.ui

import android.Manifest
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.TextStyleGroupA
import app.theme.TextStyleGroupH
import app.theme.ThemeAccessors
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.velderex.categorylocation.location.LocationProvider
import com.velderex.permissions.R
import org.koin.compose.koinInject

/**
 * Location Request Modal
 * Asks the user to grant location permissions; if any is granted, the last location is requested.
 */

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun LocationRequestModal(
    locationProvider: LocationProvider = koinInject(),
    hideModal: () -> Unit,
) {

    // The state is remembered across recompositions, so the launcher and the callback share the
    // same permission list. The callback receives a map from each permission string to whether it
    // was granted.
    val permissionsState = rememberMultiplePermissionsState(
        permissions = listOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
        onPermissionsResult = { results ->
            if(results.isNotEmpty()) {
                // The loop stops at the first granted entry, so requestLastLocation runs at most
                // once per result even when both are granted. For example, coarse true and fine
                // false still triggers one request, while both false triggers none.
                for (r in results) {
                    if (r.value) {
                        locationProvider.requestLastLocation()
                        break
                    }
                }
            }
        }
    )

    // The box has a fixed height of 220 dp, and wrapContentSize centers the smaller content column
    // inside that space.
    Box(
        modifier = Modifier
            .padding(top = 20.dp, bottom = 60.dp)
            .fillMaxWidth()
            .height(220.dp)
            .wrapContentSize(Alignment.Center),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Image(
                    painterResource(id = R.drawable.location_bottom_sheet),
                    contentDescription = "location icon",
                    modifier = Modifier
                        .padding(start = 20.dp, end = 20.dp)
                        .size(width = 40.dp, height = 50.dp),
                    contentScale = ContentScale.Fit
                )
                // The two texts stack beside the 40 by 50 dp icon, and the icon's 20 dp side
                // padding keeps them away from the edge.
                Column {
                    Text(
                        "Get local results",
                        style = TextStyleGroupA.textStyleA
                    )
                    Text(
                        "Turn on your location to get the best results in and around your area.",
                        modifier = Modifier.padding(top = 20.dp, end = 20.dp),
                        style = TextStyleGroupH.textStyleB
                    )
                }
            }
            // Only this row is centered horizontally in the column; the icon and text row above
            // stays start-aligned.
            Row(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 16.dp, end = 12.dp, bottom = 0.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    "No Thanks",
                    modifier = Modifier
                        .clickable {
                            // Dismissing here asks for no permission and never reaches the
                            // provider.
                            hideModal()
                        },
                    style = TextStyleGroupH.textStyleB,
                    color = ThemeAccessors.colorScheme.primary,
                )
                Spacer(modifier = Modifier.width(55.dp))
                // The permission request is launched before hideModal is called, so the system
                // dialog starts while the modal is still shown. Any location fetch happens later,
                // in the result callback.
                Button(
                    onClick = {
                        permissionsState.launchMultiplePermissionRequest()
                        hideModal()
                    },
                    modifier = Modifier.padding(start = 0.dp, end = 20.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = ThemeAccessors.buttonColors.background,
                        disabledBackgroundColor = ThemeAccessors.buttonColors.background.copy(alpha = 0.6f),
                    ),
                    content = {
                        Text("Allow", color = Color.White)
                    },
                )
            }
        }
    }
}
