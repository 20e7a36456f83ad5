/*
 * Connects the payment components with the app's payments backend for one order. startSession sets
 * the order reference and clears the handler and any result. onSubmit and onAdditionalDetails
 * serialize the component data, send it through the repository inside coroutineScope, and turn the
 * JSON reply into a PaymentResult on the result flow: an action to perform, a result code, or an
 * error. handleAction and handleIntent forward to actionHandler, which callers assign. They do
 * nothing while it is null, including right after startSession.
 */
package com.drarotor.au.app.payment.payments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import payments.PaymentResult
import app.ui.nullIfBlankOrNullString
import com.adyen.checkout.components.core.ActionComponentData
import com.adyen.checkout.components.core.ComponentError
import com.adyen.checkout.components.core.PaymentComponentData
import com.adyen.checkout.components.core.action.Action
import com.adyen.checkout.components.core.PaymentComponentState
import com.adyen.checkout.components.core.internal.ActionHandlingComponent
import com.adyen.checkout.googlepay.GooglePayUnavailableException
import com.drarotor.au.app.payment.payments.repository.PaymentsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

class PaymentsCheckoutComponentHandler(
    private val context: Context,
    private val repository: PaymentsRepository,
    private val coroutineScope: CoroutineScope = MainScope()
) {
    val returnUrl: String = Uri.Builder()
        .scheme(context.getString(com.velderex.config.R.string.url_scheme))
        .authority(context.getString(com.drarotor.au.app.payment.R.string.payments_checkout_return_url_host))
        .path(context.getString(com.drarotor.au.app.payment.R.string.payments_checkout_return_url_path))
        .build()
        .toString()
    /**
     * While this is null, submits and detail calls send nothing, so processResponse gets null and
     * publishes the unexpected-error result.
     */
    var orderRef: String? = null
        private set
    var actionHandler: ActionHandlingComponent? = null

    private val mutableResult = MutableStateFlow<PaymentResult?>(null)
    val result = mutableResult as StateFlow<PaymentResult?>

    fun handleAction(action: Action, activity: Activity) {
        actionHandler?.handleAction(action, activity)
    }

    fun handleIntent(intent: Intent) {
        actionHandler?.handleIntent(intent)
    }

    /**
     * The serialized details are sent only when an order reference exists. A null reply becomes an
     * error result.
     */
    fun onAdditionalDetails(actionComponentData: ActionComponentData) {
        coroutineScope.launch {
            processResponse(
                actionComponentData.let(ActionComponentData.SERIALIZER::serialize)
                    .let { orderRef?.let { orderRef -> repository.sendPaymentDetails(orderRef, it) } }
            )
        }
    }

    /**
     * Only a Google Pay unavailable error gets a readable message. Every other component error
     * yields ErrorResult with "Empty" as its first argument and no message.
     */
    fun handleError(componentError: ComponentError) {
        if (componentError.exception is GooglePayUnavailableException) {
            showError(context.getString(com.drarotor.au.app.payment.R.string.error_google_pay_unavailable))
        } else {
            mutableResult.value = PaymentResult.ErrorResult("Empty", null)
        }
    }

    fun showError(error: String?) {
        mutableResult.value = PaymentResult.ErrorResult(null, error)
    }

    /**
     * SubmitResult is set right after launching. With the default MainScope it is published before
     * the reply arrives, and processResponse overwrites it later.
     */
    fun onSubmit(state: PaymentComponentState<*>) {
        coroutineScope.launch {
            processResponse(
                state.data.let(PaymentComponentData.SERIALIZER::serialize).apply {
                    // These two fields are added to the serialized component data before it is
                    // sent.
                    put("channel", "Android")
                    put("returnUrl", returnUrl)
                }.let { orderRef?.let { orderRef -> repository.makePayment(orderRef, it) } }
            )
        }
        mutableResult.value = PaymentResult.SubmitResult
    }

    fun clearResult() {
        mutableResult.value = null
    }

    /**
     * Resets the whole session, so a handler or result from an earlier order cannot leak into this
     * one.
     */
    fun startSession(orderRef: String?) {
        this.orderRef = orderRef
        actionHandler = null
        mutableResult.value = null
    }

    /**
     * isNull is true both for a missing key and for a JSON null, so an action counts only when
     * "action" holds a real value.
     */
    private fun isActionRequired(response: JSONObject) = !response.isNull("action")

    /**
     * Checks run in order: a null reply becomes an error, an "action" becomes ActionResult, and
     * anything else becomes RefusalResult whatever its resultCode. For example,
     * {"resultCode":"Authorised"} gives RefusalResult with resultCode "Authorised". Its reason
     * code is the empty string from optString, passed through nullIfBlankOrNullString.
     */
    private fun processResponse(paymentsResponse: JSONObject?) {
        mutableResult.value = when {
            paymentsResponse == null -> PaymentResult.ErrorResult(
                null,
                message = context.getString(com.drarotor.au.app.payment.R.string.error_unexpected)
            )

            isActionRequired(paymentsResponse) -> PaymentResult.ActionResult(
                action = paymentsResponse.getJSONObject("action")
                    .let(Action.SERIALIZER::deserialize)
            )

            else -> PaymentResult.RefusalResult(
                resultCode = paymentsResponse.optString("resultCode", "Empty"),
                refusalReasonCode = paymentsResponse.optString("refusalReasonCode")
                    .nullIfBlankOrNullString()
            )
        }
    }
}
