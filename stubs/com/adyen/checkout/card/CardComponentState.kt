// Stand-in for the unserved Adyen Checkout SDK: the state a card component submits (the card method and the amount to pay).
package com.adyen.checkout.card

import com.adyen.checkout.components.core.PaymentComponentData
import com.adyen.checkout.components.core.PaymentComponentState

class CardComponentState(
    override val data: PaymentComponentData<Any>,
    override val isInputValid: Boolean,
    override val isReady: Boolean,
) : PaymentComponentState<Any>
