package app.config2

/**
 * Payment settings of the Braintree drop-in: the payment methods offered (card and PayPal).
 */
class BraintreeConfig(val supportedPaymentMethods: List<String> = listOf("card", "paypal")) {

    companion object {
        private val sharedInstance by lazy { BraintreeConfig() }

        @JvmStatic
        fun getInstance(): BraintreeConfig = sharedInstance
    }
}
