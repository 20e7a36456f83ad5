package payments

/**
 * Body of a p2p payment request's cancel: the conversation's channel type and id, the two parts of its cid.
 */
data class CancelPaymentBody(
    val consumers: String,
    val conversationId: String
)
