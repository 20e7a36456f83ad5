package result

import com.drarotor.au.app.payment.offer.ui.viewmodel.OfferResponseType

/**
 * Outcome of a payment or offer request (e.g. cancelling the payment request of a conversation),
 * also held as the screen state: Idle before any request, Loading while it runs, Response when an
 * offer answer of the given type went through.
 */
sealed class CancelPaymentsResult {
    object Success : CancelPaymentsResult()
    data class Error(val message: String? = null) : CancelPaymentsResult()
    object Idle : CancelPaymentsResult()
    object Loading : CancelPaymentsResult()
    data class Response(val type: OfferResponseType) : CancelPaymentsResult()
}
