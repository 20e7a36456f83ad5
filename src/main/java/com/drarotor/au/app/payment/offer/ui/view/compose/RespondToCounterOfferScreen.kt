/*
 * Shows the counter-offer response screen as a scaffold with a back-button top bar. Its body
 * collects the view model's selection and uiState flows and passes them, with the ad and offer
 * details, to RespondToCounterOfferContent. Radio picks call setSelection, and continue calls
 * onOptionSelected.
 */
package com.drarotor.au.app.payment.offer.ui.view.compose

import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

import com.drarotor.au.app.payment.offer.ui.viewmodel.RespondToCounterOfferViewModel
import com.velderex.uicomponents.views.GumtreeDefaultTopAppBar

@Composable
internal fun RespondToCounterOfferScreen(
    viewModel: RespondToCounterOfferViewModel,
    onBackClick: () -> Unit
) {
    Scaffold(
        // window-insets padding applied to the whole scaffold
        modifier = Modifier.safeDrawingPadding(),
        topBar = {
            GumtreeDefaultTopAppBar(
                onClick = onBackClick
            )
        }
    ) { innerPadding ->
        val selection by viewModel.selection.collectAsState()
        // Each collectAsState call recomposes this body whenever its flow emits.
        val uiState by viewModel.uiState.collectAsState()
        // Content gets the scaffold's innerPadding so it sits below the top bar, and the test tag
        // lets UI tests find it.
        RespondToCounterOfferContent(
            modifier = Modifier
                .padding(innerPadding)
                .testTag("RespondToCounterOffer"),
            uiState = uiState,
            listingInfo = viewModel.adDetails,
            offerInfo = viewModel.offerDetails,
            selectedOption = selection,
            onRadioSelected = viewModel::setSelection,
            onContinueClick = viewModel::onOptionSelected
        )
    }
}
