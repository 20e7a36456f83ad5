/*
 * Shows a full-screen, scrollable error view: a network illustration, a bold title, an explanatory
 * message and a Reload button, stacked top-down and centred horizontally. The only input is
 * onRetry, which runs when the button is clicked. The screen keeps no state of its own apart from
 * its scroll position. Test tags on the column and the button let UI tests find them.
 */
package com.ebay.app.domain.watchlist.meteor.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.buttons2.ButtonSecondary
import app.ui.colors.CopyColors
import app.ui.fonts.SubheadlineTextStyles
import app.ui.fonts.TitleStyles
import app.icons.MeteorIcons
import icons.getButtonRefreshArrow
import illustrations.IllustrationDefaults
import illustrations.getNetworkConnectivity

@Composable
public fun ErrorScreen(onRetry: () -> Unit) {
    // Padding comes before verticalScroll, so the 24dp inset stays fixed while the content scrolls
    // inside it. Scrolling lets the stack be reached when it is taller than the available height.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .padding(24.dp)
            .verticalScroll(rememberScrollState())
            .testTag("watchlist_error_screen"),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        Image(
            imageVector = IllustrationDefaults.getNetworkConnectivity(),
            contentDescription = "Network Connectivity Image",
        )
        // The gaps of 24, 16 and 32dp set the vertical rhythm. The widest gap sits above the
        // button to separate the action from the text.
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            text = "Something went wrong",
            color = CopyColors.getPrimary(),
            textAlign = TextAlign.Center,
            style = TitleStyles.getBoldTitleSmall(),
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = "Sorry, there was an error loading the screen.\nPlease try again later",
            color = CopyColors.getPrimary(),
            textAlign = TextAlign.Center,
            style = SubheadlineTextStyles.getRegular(),
        )
        Spacer(modifier = Modifier.height(32.dp))
        // onRetry is passed through unchanged, so every click calls it with nothing in between.
        ButtonSecondary(
            onClick = onRetry,
            modifier = Modifier.testTag("watchlist_reload_button"),
            text = "Reload",
            leadingIcon = MeteorIcons.getButtonRefreshArrow(),
        )
    }
}
