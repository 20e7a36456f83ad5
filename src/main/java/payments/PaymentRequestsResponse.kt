package payments

import com.drarotor.au.app.messages.model.P2pPaymentRequest

/**
 * The p2p payment requests of one ad between its poster and a replier, oldest first.
 */
data class PaymentRequestsResponse(
    val paymentRequests: List<P2pPaymentRequest>
)
