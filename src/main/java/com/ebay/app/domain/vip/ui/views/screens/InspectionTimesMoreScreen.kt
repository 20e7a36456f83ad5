/*
 * Full-screen list of the current ad's inspection times, read from the view model. A close button
 * is always drawn first and simply forwards to onClose. The times are found by walking a nullable
 * chain from the ad down to its inspection times, and if any link is null the content stops after
 * the close button. Each time shows a bold date over a plain start–end range, and every entry
 * after the first gets a divider above it. The date and range texts get test tags with the entry
 * index.
 */
package com.ebay.app.domain.vip.ui.views.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.ui.buttons2.ComponentSize
import app.ui.buttons2.IconButton
import app.ui.colors.DividerColors
import app.ui.colors.SurfaceColors
import app.ui.fonts.BodyTextStyles
import app.ui.fonts.Bold
import app.ui.fonts.Regular
import app.icons.MeteorIcons
import app.icons.Close
import com.ebay.app.domain.vip.ui.viewmodels.VipViewModel

@Suppress("LongMethod")
@Composable
fun InspectionTimesMoreScreen(viewModel: VipViewModel, onClose: () -> Unit) {
    // The status and navigation bar paddings keep the close button and list clear of the system
    // bars.
    Scaffold(
        modifier = Modifier.statusBarsPadding().navigationBarsPadding(),
        backgroundColor = SurfaceColors.getDefaultSurfaceColor(),
    ) { _ ->
        Column(
            modifier = Modifier.padding(vertical = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The test tag "closeButton" lets UI tests find the button. The screen does no
            // navigation of its own and leaves closing to the caller's onClose.
            IconButton(
                modifier = Modifier
                    .padding(start = 20.dp, bottom = 16.dp)
                    .testTag("closeButton"),
                onClick = onClose,
                contentDescription = "close",
                icon = MeteorIcons.Close,
                size = ComponentSize.Small,
            )
            // currentAd.value is read once per composition, and the screen only redraws if that
            // read is observed by Compose.
            val currentAd = viewModel.currentAd.value
            // If the ad, its provider data, its additional data or the times list is null,
            // return@Scaffold leaves only this content lambda. The close button above has already
            // been emitted, so the user still sees it and can close.
            val inspectionTimes =
                currentAd?.externalProviderData?.additionalReaData?.inspectionTimes
                    ?: return@Scaffold
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .background(SurfaceColors.getDefaultSurfaceColor())
                        .padding(vertical = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = "Inspection times",
                    modifier =
                        Modifier
                            .padding(start = 20.dp),
                    style = BodyTextStyles.Bold,
                )

                // Entries are composed lazily as they scroll into view, under the fixed heading.
                LazyColumn {
                    // itemsIndexed supplies the position that drives both the divider rule and the
                    // test tags.
                    itemsIndexed(inspectionTimes) { index, inspectionTime ->
                        if (index != 0) {
                            // The divider is skipped for index 0, so n times give n−1 dividers;
                            // with three times, dividers appear above the second and third entries
                            // only.
                            Divider(
                                modifier = Modifier.padding(top = 16.dp),
                                color = DividerColors.Default
                            )
                        }
                        // The date gets tags day0, day1 and so on, matching its position in the
                        // list.
                        Text(
                            text = inspectionTime.date,
                            modifier =
                                Modifier
                                    .padding(start = 20.dp, top = 16.dp)
                                    .testTag("day$index"),
                            style = BodyTextStyles.Bold,
                        )
                        // Start and end are joined with a dash into one line, tagged time0, time1
                        // and so on, in step with the day tags.
                        Text(
                            text = "${inspectionTime.startTime} — ${inspectionTime.endTime}",
                            modifier = Modifier.padding(start = 20.dp).testTag("time$index"),
                            style = BodyTextStyles.Regular,
                        )
                    }
                }
            }
        }
    }
}
