/*
 * Builds the Compose page that offers a free PPSR background report during ad creation. The form
 * state lives in viewData, which is built once from whether the active vehicle has a VIN and
 * whether carData is active. Events fired inside the page go onto a forked flow, and an observer
 * on that fork handles them. A retry re-merges the form, and Continue sends a VinSelectionEvent to
 * the parent flow, but only when the form check passes. Every other event is passed up unchanged.
 * The Next button stays disabled until the form has a value and locks after the first accepted
 * Continue.
 */
package com.ebay.app.syi.motors.ppsr

import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.BlackHeading
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.BoldBody
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.BoldBodyLg
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.IconUsingResource
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.RegularBodyLg
import app.motors.VehicleSearchState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.ebay.app.syi.adform.ui.events.ContinueEvent
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.adform.ui.events.RetryEvent
import com.ebay.app.syi.adform.ui.events.VinSelectionEvent
import com.ebay.app.syi.adform.ui.events.forkAndRemember
import com.ebay.app.syi.adform.viewmodel.collectFieldNames
import com.ebay.app.syi.adform.viewmodel.hasFilledValue
import com.ebay.app.syi.adform.viewmodel.mergeFromOtherPage
import com.ebay.app.syi.common.ui.SyiToolbarWithProgress
import com.ebay.app.syi.motors.regolookupresult.ButtonPair
import com.velderex.uicomponents.R

@Composable
fun ZentaLiaReportPage(
    eventFlow: EventFlow,
    carData: VehicleSearchState,
) {
    // The fork is remembered across recompositions, so the observer registered below stays
    // attached to the same flow that the toolbar, form and buttons fire into.
    val fork by eventFlow.forkAndRemember()
    val vin = carData.activeVehicleInfo
    // This is true when there is no active vehicle, or when the active vehicle has a null vin. For
    // example, a null activeVehicleInfo makes vin?.vin null, so isNoVin is true.
    val isNoVin = vin?.vin == null
    var isNextButtonClicked by remember { mutableStateOf(false) }
    // remember has no keys, so viewData is built only on the first composition. Later changes to
    // carData do not rebuild it.
    var viewData by remember {
        mutableStateOf(
            PpsrFormHelper.getViewData(
                isNoVin,
                carData.isActive
            )
        )
    }
    // Keying on Unit runs this block once while the page stays composed, so only one observer is
    // registered on the fork.
    LaunchedEffect(Unit) {
        viewData.mergeFromOtherPage(null)
        fork.registerObserver { event ->
            when (event) {
                is RetryEvent -> {
                    viewData.mergeFromOtherPage(null)
                }

                is ContinueEvent -> {
                    // Continue does anything only when collectFieldNames returns an empty
                    // collection. Otherwise the event is dropped and Next keeps its current
                    // enabled state.
                    if (viewData.collectFieldNames().isEmpty()) {
                        val chassisNumber = PpsrFormHelper.getVin(viewData)
                        val ownerConsent = PpsrFormHelper.isPpsrNeeded(viewData)
                        // Setting this flag before firing disables Next through the condition
                        // passed to ButtonPair. This stops a second tap from sending another
                        // VinSelectionEvent.
                        isNextButtonClicked = true
                        eventFlow.fireEvent(VinSelectionEvent(chassisNumber, ownerConsent))
                    }
                }

                else -> {
                    // Any event not matched above, including PpsrEvent and the Close button's
                    // event, is sent on to the parent eventFlow.
                    eventFlow.fireEvent(event)
                }
            }
        }
    }

    val verticalScrollState = rememberScrollState()

    Scaffold(
        modifier = Modifier.statusBarsPadding().navigationBarsPadding(),
        topBar = { SyiToolbarWithProgress(fork, "Ad creation", 7f / 9f) },
    ) { innerPadding ->
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // weight(1f) gives the scrolling content all the height left over, which keeps
            // ButtonPair pinned below it instead of scrolling away.
            Column(
                modifier = Modifier
                    .padding(16.dp)
                    .weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(verticalScrollState),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    modifier = Modifier
                        .clip(RoundedCornerShape(20.dp))
                        .background(Color(0xFF005D88))
                        .padding(horizontal = 20.dp, vertical = 8.dp),
                    text = "FREE",
                    style = TextStyle.BoldBody(),
                    color = Color.White,
                )
                Spacer(modifier = Modifier.height(12.dp))
                Row(
                    modifier = Modifier.clickable {
                        // Tapping the heading row fires PpsrEvent on the fork, and the observer's
                        // else branch forwards it to the parent flow.
                        fork.fireEvent(PpsrEvent)
                    },
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    Text(
                        text = "PPSR - vehicle background report",
                        style = TextStyle.BlackHeading()
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    IconUsingResource(R.drawable.ic_questionmark)
                }
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    text = "Give your buyers confidence and peace of mind by adding a free, " +
                            "PPSR background report to your ad! \n \n" +
                            "Provided by the Personal Property Securities Register, the report " +
                            "will display on your live ad and include information like:",
                    style = TextStyle.RegularBodyLg()
                )
                Spacer(modifier = Modifier.height(16.dp))
                Item("Stolen vehicle status")
                Item("Written off status")
                Item("Confirms the maker, model and colour")
                Item("Whether there is money owing on the vehicle")
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    text = "Would you like to add a complimentary report to your ad?",
                    style = TextStyle.BoldBodyLg()
                )
                Spacer(modifier = Modifier.height(8.dp))

                // The form is rendered with the fork, so its input events reach the observer
                // registered in LaunchedEffect.
                viewData.renderEvent(fork)
            }
            ButtonPair(
                eventFlow = fork,
                mainButtonText = "Next",
                mainButtonEnabled = viewData.hasFilledValue() && !isNextButtonClicked,
                secondaryButtonText = "Close",
            )
        }
    }
}

@Composable
private fun Item(text: String) {
    Row(
        modifier = Modifier.padding(bottom = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        IconUsingResource(
            modifier = Modifier.size(16.dp),
            id = R.drawable.ic_tick_green,
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(text = text)
    }
}
