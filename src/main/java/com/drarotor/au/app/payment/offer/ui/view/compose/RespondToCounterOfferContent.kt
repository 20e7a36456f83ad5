/*
 * Renders a screen for responding to a counter offer: an optional listing banner, the counterparty
 * name and counter price, a two-option radio group and a Continue button below the scrolling area.
 * The caller owns the selection through selectedOption and onRadioSelected; the only local state
 * is a saveable error string. Continue with nothing selected writes an error into that state,
 * which shows as the radio group's supporting text. Picking an option clears the error, and
 * Continue with a selection passes its index to onContinueClick.
 */
package com.drarotor.au.app.payment.offer.ui.view.compose

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.drarotor.au.app.payment.R
import app.ui.buttons2.ButtonPrimary
import app.ui.divider.HorizontalDivider as drawHorizontalDivider
import app.listing3.formatAsPrice
import app.offers.ListingInfo
import app.offers.OfferInfo
import app.radio.RadioGroupByLabels
import app.ui.fonts.SubheadlineTextStyles
import app.ui.fonts.TitleStyles
import result.CancelPaymentsResult

@Composable
internal fun RespondToCounterOfferContent(
    uiState: CancelPaymentsResult,
    listingInfo: ListingInfo?,
    offerInfo: OfferInfo?,
    selectedOption: Int,
    onRadioSelected: (Int) -> Unit,
    onContinueClick: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    // Read during composition because the click lambda runs outside it and cannot call
    // stringResource, so handleContinueClick uses context.getString instead.
    val context = LocalContext.current
    // Error message shown under the radio group, kept across configuration changes
    val responseText = rememberSaveable { createResponseState() }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives the scrolling part all height left after the button, so the button
        // stays at the bottom however long the content is.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(vertical = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The banner and both dividers appear only with listing info; highestOffer is null
            // when offerInfo is null.
            if (listingInfo != null) {
                ListingMetadataBanner(
                    listingInfo = listingInfo,
                    highestOffer = offerInfo?.highestOfferPrice,
                    modifier = Modifier.padding(horizontal = 24.dp)
                )
                Spacer(modifier = Modifier.height(24.dp))
                drawHorizontalDivider()
                Spacer(modifier = Modifier.height(24.dp))
            }

            // Falls back to the literal "Seller" when offerInfo or its offererName is null.
            val sellerName = offerInfo?.offererName ?: "Seller"
            Text(
                text = stringResource(R.string.make_an_offer_someone_sent_counter, sellerName),
                style = SubheadlineTextStyles.getRegular()
            )

            Spacer(modifier = Modifier.height(8.dp))

            // An empty string when offerInfo or its currentOfferPrice is null, so the title Text
            // still lays out but shows nothing.
            val formattedPrice = offerInfo?.currentOfferPrice?.formatAsPrice(showSymbol = true) ?: ""
            Text(
                text = formattedPrice,
                style = TitleStyles.getBoldTitleMedium()
            )

            Spacer(modifier = Modifier.height(40.dp))

            // List order fixes the indices: 0 is accept the new amount and 1 is decline, and these
            // are the values later passed to onContinueClick.
            RadioGroupByLabels(
                options = listOf(
                    stringResource(R.string.make_an_offer_radio_accept_new_amount),
                    stringResource(R.string.make_an_offer_radio_decline_counter)
                ),
                selectedIndex = selectedOption,
                onSelected = { index -> selectRadioAndClearError(onRadioSelected, responseText, index) },
                modifier = Modifier.padding(horizontal = 24.dp),
                title = stringResource(R.string.make_an_offer_your_response),
                supportingText = getResponseText(responseText)
            )
        }

        // Disabled only while uiState is Loading; any other result leaves it clickable.
        ButtonPrimary(
            onClick = {
                handleContinueClick(
                    selectedOption = selectedOption,
                    context = context,
                    onContinueClick = onContinueClick,
                    responseText = responseText
                )
            },
            modifier = Modifier.padding(horizontal = 24.dp, vertical = 32.dp).fillMaxWidth(),
            text = stringResource(R.string.payments_button_continue),
            enabled = uiState != CancelPaymentsResult.Loading
        )
    }
}

/**
 * Null means no error is shown.
 */
private fun createResponseState() = mutableStateOf<String?>(null)

private fun getResponseText(state: MutableState<String?>): String? = state.value

private fun setResponseText(state: MutableState<String?>, value: String?) {
    state.value = value
}

/**
 * The caller is told about the new index before the error is cleared, so any pending error message
 * disappears as soon as an option is chosen.
 */
private fun selectRadioAndClearError(
    onRadioSelected: (Int) -> Unit,
    responseText: MutableState<String?>,
    index: Int
) {
    onRadioSelected(index)
    setResponseText(responseText, null)
}

private fun handleContinueClick(
    selectedOption: Int,
    context: android.content.Context,
    onContinueClick: (Int) -> Unit,
    responseText: MutableState<String?>
) {
    // -1 means no option is chosen and only sets the error. Any other value, such as 1 for
    // decline, goes to onContinueClick unchanged and leaves the current error text as it is.
    if (selectedOption == -1) {
        val errorMessage = context.getString(R.string.payment_radio_error)
        setResponseText(responseText, errorMessage)
    } else {
        onContinueClick(selectedOption)
    }
}
