/*
 * Draws a section header row with a heading on the left and a tappable link label at the right
 * edge. Tapping the link runs the caller's goToSrp callback. Both texts carry test tags for UI
 * tests and take their colours and styles from the app theme.
 */
package com.drarotor.au.app.homepage.ui.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.theme.TextStyleGroupA
import app.theme.TextStyleGroupF
import app.theme.ThemeAccessors

@Composable
fun SeeAllHeader(title: String, linkName: String, goToSrp: () -> Unit) {
    Row(
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = title,
            modifier = Modifier.padding(top = 16.dp).testTag("headerText"),
            color = ThemeAccessors.contentColors.primaryText,
            style = TextStyleGroupF.heading,
        )
        // The weighted spacer takes all leftover width, so the link stays at the end of the row
        // however short the title is.
        Spacer(modifier = Modifier.weight(weight = 1f))
        // Only this inner row is clickable, so taps on the title do nothing, while the link's
        // padding enlarges its touch area.
        Row(
            modifier = Modifier.clickable { goToSrp() },
        ) {
            Text(
                text = linkName,
                modifier = Modifier.padding(start = 8.dp, top = 16.dp, end = 18.dp).testTag("linkName"),
                color = ThemeAccessors.elevationScheme.linkText,
                style = TextStyleGroupA.link,
            )
        }
    }
}
