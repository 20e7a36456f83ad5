/*
 * Shows a full-screen message for an ad that doesn't exist: an illustration, a bold title and one
 * secondary button, centered in a Scaffold kept clear of the status and navigation bars. The
 * Android context is read from the composition and the navigator is taken from Koin. Both are
 * captured by the button's click lambda.
 */
package com.ebay.app.domain.vip.ui.views.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.ui.buttons2.ButtonSecondary
import app.ui.colors.OpacityTokens
import colors.getDefault
import app.ui.fonts.LabelTextScope
import fonts.getBoldTitleSmall
import illustrations.IllustrationDefaults
import illustrations.getNetworkConnectivity
import vip.navigation.VipPageNavigator
import org.koin.compose.koinInject

@Composable
fun AdNotFoundScreen() {
    // Read here because LocalContext.current can only be read during composition, not inside the
    // onClick lambda.
    val context = LocalContext.current
    // Resolved from the Koin container when the screen composes, so a VipPageNavigator definition
    // must be available there.
    val vipPageNavigator: VipPageNavigator = koinInject()
    Scaffold(
        modifier = Modifier
            .statusBarsPadding()
            .navigationBarsPadding(),
        backgroundColor = OpacityTokens.getDefault(),
        content = {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The illustration, title and button stack top to bottom and are centered as a
                // group, both vertically and horizontally.
                Image(
                    imageVector = IllustrationDefaults.getNetworkConnectivity(),
                    contentDescription = "",
                )
                Text(
                    text = "This ad doesn\u2019t exist",
                    modifier = Modifier.padding(vertical = 36.dp),
                    style = LabelTextScope.getBoldTitleSmall(),
                )

                // A click calls openChat on the injected navigator, passing the context captured
                // above.
                ButtonSecondary(
                    onClick = {
                        vipPageNavigator.openChat(context)
                    },
                    text = "Go to home"
                )
            }
        },
    )
}
