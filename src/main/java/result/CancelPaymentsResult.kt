package result

/** Outcome of cancelling the payment request of a conversation. */
sealed class CancelPaymentsResult {
    object Success : CancelPaymentsResult()
    data class Error(val message: String?) : CancelPaymentsResult()
}
