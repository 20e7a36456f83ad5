package p2p

/**
 * Default [P2pPaymentConfig], one shared instance. Payments between users go through the payment
 * service, which this build does not reach, so PayPal is not offered.
 */
class DefaultP2pPaymentConfig private constructor() : P2pPaymentConfig {

    override val isPayPalEnabled: Boolean = false

    companion object {
        private val instance = DefaultP2pPaymentConfig()

        @JvmStatic
        fun getInstance(): DefaultP2pPaymentConfig = instance
    }
}
