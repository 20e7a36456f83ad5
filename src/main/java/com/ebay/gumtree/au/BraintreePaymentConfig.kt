/*
 * Exposes the set of payment methods that Braintree checkout accepts, read from remote config
 * through one shared instance that is built on first use.
 */
package com.ebay.gumtree.au

import com.ebay.app.abTesting.firebase.FirebaseConfigWrapper
import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager

class BraintreePaymentConfig(
    private val firebaseConfigWrapper: FirebaseConfigWrapper
) {

    fun getCheckoutSupportedPaymentMethods(): Set<String> =
        firebaseConfigWrapper.getStringCsvAsSet(
            "csvBraintreeCheckoutSupportedPaymentMethods"
        )

    companion object {

        // Built on the first getInstance call; Kotlin's default lazy runs this initializer under a
        // lock, so later calls get the same object.
        private val instance = lazy {
            BraintreePaymentConfig(
                FirebaseRemoteConfigManager.getConfig()
            )
        }

        fun getInstance(): BraintreePaymentConfig = instance.value
    }
}
