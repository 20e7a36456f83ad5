// Stand-in for the unserved Adyen Checkout SDK: the configuration shared by all payment components, with per-method configurations added by key.
package com.adyen.checkout.components.core

import com.adyen.checkout.core.Environment
import java.util.Locale

class CheckoutConfiguration(
    val environment: Environment,
    val clientKey: String,
    val shopperLocale: Locale? = null,
    val amount: Amount? = null,
    config: CheckoutConfiguration.() -> Unit = {},
) {
    private val configurations = mutableMapOf<String, Any>()

    init {
        require(clientKey.isNotBlank()) { "clientKey must not be blank" }
        config()
    }

    fun addConfiguration(key: String, configuration: Any): CheckoutConfiguration {
        configurations[key] = configuration
        return this
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> getConfiguration(key: String): T? = configurations[key] as T?
}
