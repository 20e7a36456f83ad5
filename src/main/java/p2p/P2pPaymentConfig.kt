package p2p

/**
 * Settings of the payments between users (PayPal) shown in the message box.
 */
interface P2pPaymentConfig {
    /** Whether a conversation may offer to pay with PayPal. */
    val isPayPalEnabled: Boolean
}
