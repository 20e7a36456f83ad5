/*
 * Connects LandaNorViewData to the card. It shows the card only when the view data's state is a
 * success state. The header action opens the help URL in a web view, and using the price fires a
 * PriceChangedEvent on the event flow.
 */
package app.landanor.ui

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.adform.landanor.LandaNorState
import app.adform.landanor.LandaNorViewData
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.adform.ui.events.PriceChangedEvent
import com.ebay.app.common.activities.WebViewActivity

@Composable
fun LandaNorField(
    landaNorViewData: LandaNorViewData,
    eventFlow: EventFlow
) {
    val context = LocalContext.current
    val disclaimerUrl = landaNorViewData.helpUrl
    // When helpUrl is null, the header action is also null, so the header gets no action.
    val headerAction = disclaimerUrl?.let {
        { openDisclaimer(context, it) }
    }
    val state = landaNorViewData.getState()
    // Any other state renders nothing at all.
    if (state is LandaNorState.SuccessState) {
        LandaNorCard(
            price = state.formattedPrice,
            priceRange = state.formattedPriceRange,
            confidenceLevel = state.confidence,
            title = landaNorViewData.title,
            tag = landaNorViewData.tag,
            buttonText = landaNorViewData.buttonText,
            headerAction = headerAction,
            useThePrice = { emitSuggestionEvent(eventFlow, state) }
        )
    }
}

private fun openDisclaimer(context: Context, url: String) {
    WebViewActivity.start(context, url, "Disclaimer")
}

private fun emitSuggestionEvent(eventFlow: EventFlow, state: LandaNorState.SuccessState) {
    eventFlow.fireEvent(PriceChangedEvent(state.price, state.priceRange))
}
