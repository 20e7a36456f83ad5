/*
 * Shows the registration lookup step of ad creation as a Compose screen. View data is built once
 * from the given RegoInfo and rendered into a forked child event flow, which the form fields and
 * the main button also use. An observer on that child flow handles ContinueEvent: it calls
 * collectFieldNames, maps the view data back to RegoInfo and, when that succeeds, fires
 * FindMyCarEvent on the parent flow. The manual-entry link fires on the parent flow directly, and
 * the dealer banner opens a web page.
 */
package com.ebay.app.syi.motors.regolookup

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.ebay.app.syi.R
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.BlackHeading
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.BoldBody
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.IconUsingResource
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.RegularBody
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.Text
import com.ebay.app.syi.adform.ui.events.ContinueEvent
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.adform.ui.events.forkAndRemember
import com.ebay.app.syi.adform.viewmodel.collectFieldNames
import com.ebay.app.syi.adform.viewmodel.hasFilledValue
import com.ebay.app.syi.common.ui.FullMainButton
import com.ebay.app.syi.common.ui.SyiToolbarWithProgress
import app.theme.ThemeAccessors
import logging.Logger

@Composable
fun RegoLookUpPage(eventFlow: EventFlow, regoInfo: RegoInfo?) {
    // remember has no keys, so toViewData runs only on first composition; a different regoInfo
    // passed on a later recomposition does not rebuild the view data.
    val viewData by remember {
        mutableStateOf(RegoLookupMapper.toViewData(regoInfo))
    }
    // The rendered fields and the main button use this child flow, while the toolbar, the
    // manual-entry link and FindMyCarEvent use the parent eventFlow.
    val childEventFlow by eventFlow.forkAndRemember()

    // The Unit key runs this block once when the page enters composition, so recompositions do not
    // register the observer again.
    LaunchedEffect(Unit) {
        childEventFlow.registerObserver { event ->
            when (event) {
                is ContinueEvent -> {
                    Logger.instance.log("Submit the button")
                    // Runs before toRegoInfo, so the mapping reads the view data after this call.
                    viewData.collectFieldNames()
                    // When the mapper returns null, no event is fired and the page stays as it is.
                    RegoLookupMapper.toRegoInfo(viewData)?.let {
                        eventFlow.fireEvent(FindMyCarEvent(it))
                    }
                }
                else -> {}
            }
        }
    }
    Scaffold(
        modifier = Modifier.systemBarsPadding().displayCutoutPadding(),
        topBar = {
            SyiToolbarWithProgress(eventFlow, "Ad creation", 0.44444445f)
        },
        content = { paddingValues ->
            Column {
                // One value pads all four sides: 16dp plus the scaffold's top inset. For example,
                // a 56dp top inset gives 72dp on every side.
                Column(Modifier.padding(16.dp + paddingValues.calculateTopPadding())) {

                    Text("Registration lookup", style = TextStyle.BlackHeading())
                    Spacer(modifier = Modifier.size(12.dp))
                    Text("Let us save you time by prefilling your car's specs in one simple step!", style = TextStyle.RegularBody())
                    Spacer(modifier = Modifier.size(16.dp))
                    // The view data draws its own fields and sends their events into the child
                    // flow, where the observer above listens.
                    viewData.renderEvent(childEventFlow)
                    // Fires on the parent flow, so leaving for manual entry does not go through
                    // the ContinueEvent handling or the mapping step.
                    Text("Enter car details manually", modifier = Modifier.clickable { eventFlow.fireEvent(EnterManuallyEvent) }, color = ThemeAccessors.elevationScheme.primary, style = TextStyle.RegularBody())
                    Spacer(modifier = Modifier.size(32.dp))

                    Row(
                        modifier = Modifier
                            .background(Color(0xFFFDEDE2), RoundedCornerShape(4.dp))
                            .fillMaxWidth()
                            .padding(16.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        IconUsingResource(R.drawable.ic_dollar_car)
                        Spacer(modifier = Modifier.width(16.dp))
                        Column {
                            Text("Are you a car dealer?", style = TextStyle.BoldBody())
                            // Read here in composable scope, because a CompositionLocal cannot be
                            // read inside the clickable lambda below.
                            val uriHandler = LocalUriHandler.current
                            val firstText = "Get access to a platform designed with dealers in mind."
                            val lastText = " Find out more here"
                            // Both spans sit in one Text, so the whole paragraph is clickable, not
                            // only the coloured " Find out more here" part.
                            Text(buildAnnotatedString {
                                withStyle(
                                    style = SpanStyle(
                                        color = ThemeAccessors.textScheme.body,
                                    )
                                ) {
                                    append(firstText)
                                }

                                withStyle(
                                    style = SpanStyle(
                                        color = Color(0xFFF1690E),
                                    )
                                ) {
                                    append(lastText)
                                }
                            },
                                style = TextStyle.RegularBody(),
                                modifier = Modifier
                                    .clickable {
                                        uriHandler.openUri("https://www.dealer-platform.example/")
                                    })
                        }
                    }
                }

                // Takes whatever height the outer Column has left, which pushes the divider and
                // button to the bottom.
                Spacer(
                    modifier = Modifier
                        .weight(1f)
                )

                Divider(color = ThemeAccessors.dividerScheme.line, thickness = 2.dp)
                // The third argument comes from hasFilledValue on the view data. The button uses
                // the child flow, so its events reach the observer registered above.
                FullMainButton(childEventFlow, "Find my car", viewData.hasFilledValue())

            }
        }
    )
}
