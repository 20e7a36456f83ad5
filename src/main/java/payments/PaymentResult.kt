/*
 * Represents a payment submission's outcome as exactly one of four cases, so a when expression
 * over it can be exhaustive.
 */
package payments

import com.adyen.checkout.components.core.action.Action

sealed class PaymentResult {
    data object SubmitResult : PaymentResult()
    class ActionResult(val action: Action) : PaymentResult()
    class RefusalResult(val resultCode: String, val refusalReasonCode: String?) : PaymentResult()
    class ErrorResult(val resultCode: String?, val message: String?) : PaymentResult()
}
