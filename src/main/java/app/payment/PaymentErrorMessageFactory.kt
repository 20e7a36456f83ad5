/*
 * Turns a payment error response body into a PaymentCheckoutErrorMessage with a type, a
 * user-facing message and a log message. A missing or unparsable body gives a CRITICAL error with
 * the default text in both text fields. Otherwise the type comes from the parsed error details,
 * the message is a string resource chosen by that type, and the log message joins the description,
 * code and message.
 */
package app.payment

import com.ebay.app.R
import com.ebay.app.common.utils.AppInstance2
import com.ebay.app.common.utils.ResourceRetriever
import com.ebay.app.quaveRia.models.PaymentCheckoutErrorMessage
import com.google.gson.Gson
import app.ui.nullIfBlank
import okhttp3.ResponseBody
import payment.checkout.PaymentError
import java.io.InputStreamReader

class PaymentErrorMessageFactory @JvmOverloads constructor(
    private val resourceRetriever: ResourceRetriever = AppInstance2.getInstance()
) {

    private fun defaultErrorMessage() =
        resourceRetriever.getString(R.string.payment_error_default)

    private fun createCriticalError() = PaymentCheckoutErrorMessage(
        type = "CRITICAL",
        message = defaultErrorMessage(),
        logMessage = defaultErrorMessage()
    )

    private fun buildLocalizedMessage(error: PaymentError): String {
        val code = error.errorDetails?.message?.nullIfBlank()
        // A non-blank detail message is wrapped before it goes into the resource, so "E42" becomes
        // " E42. ", and a blank or null one becomes an empty string.
        val errorCode = code?.let { " $it. " }.orEmpty()

        // BLOCKED ignores the detail message, and an unknown or null type falls back to the
        // default text.
        return with(error.errorDetails?.type) {
            when (this) {
                "CRITICAL" -> resourceRetriever.getString(R.string.payment_error_critical, errorCode)
                "HARD" -> resourceRetriever.getString(R.string.payment_error_hard, errorCode)
                "SOFT" -> resourceRetriever.getString(R.string.payment_error_soft, errorCode)
                "BLOCKED" -> resourceRetriever.getString(R.string.payment_error_blocked)
                else -> defaultErrorMessage()
            }
        }
    }

    private fun buildDescription(error: PaymentError): String {
        // Without error details the log message is the default text instead of the joined fields.
        return if (error.errorDetails == null) defaultErrorMessage()
        else "description: ${error.description.orEmpty()} | code: ${error.errorDetails?.code.orEmpty()} | message: ${error.errorDetails?.message.orEmpty()}"
    }

    private fun parseErrorResponse(body: ResponseBody?): PaymentError? =
        body?.let {
            try {
                // Any parse failure is printed and handled the same way as a missing body.
                Gson().fromJson(InputStreamReader(it.byteStream()), PaymentError::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

    fun toErrorMessage(body: ResponseBody?): PaymentCheckoutErrorMessage {
        val paymentError = parseErrorResponse(body) ?: return createCriticalError()
        // A parsed error that has no type is still reported as CRITICAL.
        return PaymentCheckoutErrorMessage(
            type = paymentError.errorDetails?.type ?: "CRITICAL",
            message = buildLocalizedMessage(paymentError),
            logMessage = buildDescription(paymentError)
        )
    }
}
