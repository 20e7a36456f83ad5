package com.ebay.app.syi.common.repository

import app.adform.landanor.LandaNorState
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.HttpException

/**
 * Custom implementation of a catch block for the flow to retrieve price suggestions.
 *
 * Handles any errors and appropriately updates the flow with the relevant state.
 */
class PriceSuggestStateErrorHandler : suspend (FlowCollector<LandaNorState>, Throwable) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<LandaNorState>,
        exception: Throwable,
    ) {
        // HttpException and NullPointerException get the generic message. Any other Throwable,
        // such as an I/O failure, is treated as a network problem.
        val (title, tip) = if (exception is HttpException || exception is NullPointerException) {
            "Whoops! Something went wrong" to "Please try again later."
        } else {
            "Network connection error" to "We're having trouble connecting. Please check your network and try again."
        }
        // Exactly one ErrorState is emitted, with the title in the same slot the collector fills
        // from message.
        collector.emit(LandaNorState.ErrorState(title, tip))
    }
}
