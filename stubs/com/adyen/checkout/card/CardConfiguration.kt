// Stand-in for the unserved Adyen Checkout SDK: card settings added to a CheckoutConfiguration with card { }.
package com.adyen.checkout.card

import com.adyen.checkout.components.core.CheckoutConfiguration

/**
 * Only the holder-name setting is kept, while the SDK's card configuration holds many more.
 */
class CardConfiguration private constructor(val isHolderNameRequired: Boolean) {

    class Builder {
        private var holderNameRequired = false

        fun setHolderNameRequired(holderNameRequired: Boolean): Builder {
            this.holderNameRequired = holderNameRequired
            return this
        }

        fun build(): CardConfiguration = CardConfiguration(holderNameRequired)
    }

    companion object {
        const val KEY = "scheme"
    }
}

fun CheckoutConfiguration.card(configuration: CardConfiguration.Builder.() -> Unit = {}): CheckoutConfiguration =
    addConfiguration(CardConfiguration.KEY, CardConfiguration.Builder().apply(configuration).build())
