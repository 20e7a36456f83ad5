/*
 * Sets up and opens a Braintree Drop-in payment screen from a fragment. The client token provider
 * is resolved lazily from Koin on first use. initDropIn must run before launchPayment, because
 * dropInClient is lateinit and reading it earlier throws. Each launch builds a fresh request that
 * turns on card vaulting, switches PayPal and Google Pay off as asked, and gives Google Pay the
 * order total in AUD.
 */
package com.ebay.app.syi.checkout.braintree

import androidx.fragment.app.Fragment
import com.braintreepayments.api.ClientTokenProvider
import com.braintreepayments.api.DropInClient
import com.braintreepayments.api.DropInRequest
import com.braintreepayments.api.GooglePayRequest
import com.google.android.gms.wallet.TransactionInfo
import java.math.BigDecimal
import java.math.RoundingMode
import org.koin.mp.KoinPlatformTools
import app.providers.HasDependencies
import org.koin.core.component.KoinScopeComponent

class BraintreeDropInManager : HasDependencies {
    lateinit var dropInClient: DropInClient

    private val braintreeClient: ClientTokenProvider by lazy(KoinPlatformTools.defaultLazyMode()) {
        val component: HasDependencies = this
        // Resolve from the component's own scope when it has one, else from the root scope
        if (component is KoinScopeComponent) component.scope.get<ClientTokenProvider>()
        else component.provider.get<ClientTokenProvider>()
    }

    fun initDropIn(fragment: Fragment) {
        // Reading braintreeClient here triggers the lazy Koin lookup, so a ClientTokenProvider
        // must be registered by the time this runs.
        dropInClient = DropInClient(fragment, braintreeClient)
    }

    fun launchPayment(
            disablePayPal: Boolean,
            disableGooglePay: Boolean,
            totalOrderPrice: Double
    ) {
        // A new request is built on every call, so changed flags or prices apply to the next
        // launch.
        val request = buildDropInRequest(disablePayPal, disableGooglePay, totalOrderPrice)
        dropInClient.launchDropIn(request)
    }

    companion object {
        @JvmStatic
        private fun buildDropInRequest(
                disablePayPal: Boolean,
                disableGooglePay: Boolean,
                totalOrderPrice: Double
        ): DropInRequest {
            val dropInRequest = DropInRequest()
            dropInRequest.setCardholderNameStatus(2)
            // Card saving is offered and ticked by default, and the user may change it.
            dropInRequest.setAllowVaultCardOverride(true)
            dropInRequest.setVaultCardDefaultValue(true)
            dropInRequest.setVaultManagerEnabled(true)
            dropInRequest.setPayPalDisabled(disablePayPal)
            dropInRequest.setGooglePayDisabled(disableGooglePay)
            // Price rounding uses HALF_UP to two places, so 12.345 becomes "12.35" before being
            // handed to Google Pay.
            val googlePayRequest = GooglePayRequest()
            // The price is passed as text, e.g. 12.5 becomes "12.50" and 12.0 becomes "12.00".
            val info = TransactionInfo.newBuilder().setTotalPrice(BigDecimal.valueOf(totalOrderPrice).setScale(2, RoundingMode.HALF_UP).toPlainString()).setTotalPriceStatus(3).setCurrencyCode("AUD").build()
            googlePayRequest.setTransactionInfo(info)
            dropInRequest.setGooglePayRequest(googlePayRequest)
            return dropInRequest
        }
    }
}
