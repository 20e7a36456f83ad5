/*
 * Shows the full description of the view model's current ad as a full-screen page with a close
 * button. The composable reads the current ad, logs an error and draws nothing when it is null.
 * Otherwise it lays out a fixed close icon above a scrollable column holding a heading and the
 * description, which is parsed with toSpanned and turned into an AnnotatedString. Closing is
 * handed back to the caller through onClose.
 */
package com.ebay.app.domain.vip.ui.views.screens

import app.html.toAnnotatedString
import app.html.toSpanned
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.ebay.app.domain.vip.ui.viewmodels.VipViewModel
import app.ui.buttons2.ComponentSize
import app.ui.buttons2.IconButton
import app.ui.colors.SurfaceColors
import logging.Logger
import app.ui.fonts.BodyTextStyles
import app.ui.fonts.TitleStyles
import app.icons.Close
import app.icons.MeteorIcons

@Composable
fun DescriptionScreen(
    vipViewModel: VipViewModel,
    onClose: () -> Unit
) {
    // A null current ad ends composition here after logging, so the Scaffold is never emitted and
    // the page stays blank instead of failing on a missing description.
    val adDetails = vipViewModel.currentAd.value ?: run {
        Logger.error("DescriptionScreen", "Error getting adDetails on DescriptionScreen")
        return
    }

    Scaffold(
        modifier = Modifier
            .systemBarsPadding()
            .imePadding(),
        backgroundColor = SurfaceColors.default
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(horizontal = 24.dp, vertical = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The close button sits outside the scrolling column, so it stays in place while a
            // long description scrolls beneath it.
            IconButton(
                modifier = Modifier.padding(bottom = 16.dp),
                onClick = onClose,
                contentDescription = "Close",
                icon = MeteorIcons.Close,
                size = ComponentSize.Small
            )
            // Only this inner column scrolls, and rememberScrollState keeps the scroll position
            // across recompositions.
            Column(
                modifier = Modifier
                    .verticalScroll(state = rememberScrollState()),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "Description",
                    modifier = Modifier
                        .padding(top = 24.dp),
                    style = TitleStyles.boldTitleCompact
                )
                // The description goes through a Spanned into an AnnotatedString so its inline
                // formatting carries into Compose Text. The test tag lets UI tests find this node.
                Text(
                    text = toSpanned(adDetails.description).toAnnotatedString(),
                    modifier = Modifier
                        .padding(top = 20.dp)
                        .testTag("descriptionText"),
                    style = BodyTextStyles.regular
                )
            }
        }
    }
}
