/*
 * Wraps a Braintree drop-in client: startDropIn must run with a fragment before launchDropIn,
 * which uses the client built there.
 */
package com.ebay.app.syi.checkout.braintree

import To.b_2
import Jo.a_2

import androidx.fragment.app.Fragment

import com.braintreepayments.api.DropInRequest
import com.braintreepayments.api.i1_2
import com.braintreepayments.api.w0_2

import kotlin.jvm.JvmStatic

class BraintreeDropInWrapper : a_2 {
    /**
     * Resolved once, on first use, from Koin, through the component's own scope when it is a
     * Jo.b_2.
     */
    private val apiClient by lazy(b_2.a.b()) {
        val component: a_2 = this
        (if (component is Jo.b_2) component.f() else component.getKoin().e().b()).c<w0_2>(w0_2::class, null, null)
    }

    lateinit var dropInClient : i1_2

    fun startDropIn(fragment: Fragment)  {
        dropInClient = i1_2(fragment, apiClient)
    }

    fun launchDropIn(disablePayPal: Boolean) {
        val dropInRequest = buildDropInRequest(disablePayPal)
        // Throws UninitializedPropertyAccessException if startDropIn has not run yet.
        dropInClient.k(dropInRequest)
    }

    companion object {
        @JvmStatic
        private fun buildDropInRequest(disablePayPal: Boolean): DropInRequest {
            return DropInRequest().apply {
                s(2)
                r(true)
                u(true)
                v(true)
                // Only the disablePayPal case adds the t(true) call.
                if (disablePayPal)
                    t(true)
            }
        }
    }

}
