/*
 * Maps a Braintree drop-in result to the app's PaymentMethod for the PayPal, Visa and Mastercard
 * types, and returns null for a null result or any other type.
 */
package app.payment

import com.braintreepayments.api.DropInPaymentMethod
import com.braintreepayments.api.DropInResult
import com.ebay.app.quaveRia.models.PaymentMethod

internal class PaymentMethodMapper {

    fun fromDropInResult(result: DropInResult?): PaymentMethod? {
        result ?: return null
        // A missing nonce becomes an empty string, so a known type still maps.
        val nonce = result.paymentMethodNonce?.string.orEmpty()

        return when (result.paymentMethodType?.name) {
            "PAYPAL" -> createPaymentMethod(
                id = 0,
                type = "PAYPAL",
                paymentName = "PayPal",
                paymentMethod = nonce
            )
            "VISA" -> createPaymentMethod(
                id = 1,
                type = "CREDIT_CARD",
                paymentName = "Visa",
                paymentMethod = nonce
            )
            "MASTERCARD" -> createPaymentMethod(
                id = 2,
                type = "CREDIT_CARD",
                paymentName = "Mastercard",
                paymentMethod = nonce
            )
            else -> null
        }
    }

    /**
     * The name and nonce are joined with a pipe, so Visa with nonce n is stored as "Visa|n".
     */
    private fun createPaymentMethod(
        id: Int,
        type: String,
        paymentName: String,
        paymentMethod: String
    ) = PaymentMethod(id, "$paymentName|$paymentMethod", type)

    companion object

}
