/*
 * Builds the Compose screen shown when a registration lookup fails: a toolbar, a title, a bordered
 * card with an icon and the description, and action buttons pinned to the bottom. Every button
 * gets the same eventFlow, so taps are reported through that shared flow rather than through
 * callbacks passed in here. isSingleButton picks between one full-width "Create manually" button
 * and a two-button row that also offers "Edit registration". ButtonPair is that row, drawn under a
 * divider.
 */
package com.ebay.app.syi.motors.regolookupresult

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.ebay.app.syi.R
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.common.ui.FullMainButton
import com.ebay.app.syi.common.ui.MainButton
import com.ebay.app.syi.common.ui.SecondaryButton
import com.ebay.app.syi.common.ui.SyiToolbarWithProgress

import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.BlackHeading
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.IconUsingResource
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.RegularBodyMd

import app.theme.ThemeAccessors

/**
 * Both buttons get weight 1f, so they split the width left after padding and the spacer equally.
 * For example, a 360dp row minus 16dp of padding minus the 8dp gap leaves 336dp, so each button is
 * 168dp. The secondary button always sits to the left of the main one.
 */
@Composable
fun ButtonPair(
    eventFlow: EventFlow,
    mainButtonText: String,
    mainButtonEnabled: Boolean = true,
    secondaryButtonText: String,
) {
    Divider(color = ThemeAccessors.iconColors.divider, thickness = 2.dp)
    Row(
        modifier = Modifier.padding(8.dp)
    ) {
        SecondaryButton(
            modifier = Modifier.weight(1f),
            eventFlow = eventFlow,
            secondButtonText = secondaryButtonText
        )
        Spacer(modifier = Modifier.width(8.dp))
        MainButton(
            modifier = Modifier.weight(1f),
            eventFlow = eventFlow, mainButtonText, mainButtonEnabled
        )
    }
}

@Composable
fun RegoLookupFailurePage(
    eventFlow: EventFlow,
    title: String,
    description: String,
    isSingleButton: Boolean,
) {
    // Status bar and navigation bar padding keep the toolbar and the bottom buttons clear of the
    // system bars; the toolbar title and progress are fixed.
    Scaffold(
        modifier = Modifier.statusBarsPadding().navigationBarsPadding(),
        topBar = {
            SyiToolbarWithProgress(
                flow = eventFlow,
                title = "Ad creation",
                progress = 0.44444445f,
            )
        },
    ) { padding ->
        Column(
            modifier = Modifier.padding(padding),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            // The outer column centres horizontally, but this inner column holds the title and
            // card with its own 16dp inset.
            Column(
                modifier = Modifier.padding(16.dp),
            ) {
                Text(
                    text = title,
                    style = TextStyle.BlackHeading(),
                )
                Spacer(Modifier.height(16.dp))

                Column(
                    modifier =
                    Modifier
                        .border(1.dp, ThemeAccessors.elevationScheme.border, RoundedCornerShape(4.dp))
                        .padding(start = 16.dp, end = 16.dp, top = 24.dp, bottom = 24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    IconUsingResource(id = R.drawable.empty_search_result)
                    Spacer(Modifier.height(16.dp))
                    Text(
                        text = description,
                        style = TextStyle.RegularBodyMd(),
                        textAlign = TextAlign.Center
                    )
                }
            }
            // This weighted spacer takes all leftover height in the column and pushes the buttons
            // to the bottom. Without it, they would sit directly under the card.
            Spacer(Modifier.weight(1f))
            // Both branches label the main action "Create manually", and mainButtonEnabled keeps
            // its default, so the main button is always enabled here.
            if (isSingleButton) {
                FullMainButton(
                    flow = eventFlow,
                    mainButtonText = "Create manually"
                )
            } else {
                ButtonPair(
                    eventFlow = eventFlow,
                    mainButtonText = "Create manually",
                    secondaryButtonText = "Edit registration"
                )
            }
        }
    }

}
