/*
 * Sends payment and payment-details requests to the repository under an order reference, and turns
 * each JSON reply into a result that is handed to D. Both overrides serialize their component data
 * and run the repository call inside a launched coroutine. Both then pass the reply through
 * handleResponse. A missing order reference or a null reply leads to the unexpected-error message.
 * A reply with a non-null action yields an action result, and any other reply forwards its
 * resultCode.
 */
package com.drarotor.au.app.payment.payments.service

import com.adyen.checkout.components.core.ActionComponentData
import com.adyen.checkout.components.core.PaymentComponentData
import com.adyen.checkout.components.core.action.Action
import com.adyen.checkout.dropin.j_2
import com.adyen.checkout.dropin.l_2
import com.adyen.checkout.dropin.n_2
import com.drarotor.au.app.payment.R
import com.drarotor.au.app.payment.payments.repository.PaymentsRepository

import kotlinx.coroutines.launch

import org.json.JSONObject

import org.koin.android.ext.android.inject

import redirect.ReturnUrlProvider

class PaymentsCheckoutService : j_2() {

    private val repository: PaymentsRepository by inject()

    // The order reference is passed in the drop-in's additional data bundle
    private fun getOrderRef(): String? {
        return t()?.getString("ORDER_REF")
    }

    override fun b(actionComponentData: ActionComponentData) {
        launch {
            val componentData = ActionComponentData.SERIALIZER.a(actionComponentData)
            // If getOrderRef returns null, the repository is not called and null flows into
            // handleResponse, which takes the error branch.
            val detailsJSONObject =  getOrderRef()?.let {
                repository.sendPaymentDetails(it, componentData)
            }

            handleResponse(detailsJSONObject)
        }
    }

    override fun e(state: com.adyen.checkout.components.core.j_2<*>) {
        launch {
            val componentData = PaymentComponentData.SERIALIZER.a(state.a())
            componentData.put("channel", "Android")
            // Channel and return URL are added to the serialized payment data so that makePayment
            // receives both in the same request body.
            componentData.put("returnUrl", ReturnUrlProvider.Companion.getReturnUrl(applicationContext))
            val paymentsJSONObject =  getOrderRef()?.let {
                repository.makePayment(it, componentData)
            }

            handleResponse(paymentsJSONObject)
        }
    }

    private fun handleResponse(response: JSONObject?) {
        val result = if (response == null) {
            val errorDialog = n_2(message = getString(R.string.error_unexpected))
            l_2.b_2(errorDialog)
        } else {
            if (hasAction(response)) {
                val actionComponentData = Action.SERIALIZER.b(response.getJSONObject("action"))
                l_2.a_2(actionComponentData)
            } else {
                // A reply without a resultCode is reported as the literal "Empty" instead of
                // throwing.
                val resultCode = response.optString("resultCode", "Empty")
                l_2.c_2(
                    resultCode = resultCode,
                )
            }
        }
        D(result)
    }

    private fun hasAction(response: JSONObject): Boolean {
        // isNull is true both when the key is absent and when it holds JSON null, so either case
        // falls through to the resultCode branch.
        return !response.isNull("action")
    }

}
