package com.drarotor.au.app.payment.payments

import com.adyen.checkout.components.core.PaymentMethodTypes

/**
 * The payment method type the checkout shows with the card SDK's instant (redirect) component: PayPal.
 */
fun PaymentMethodTypes.instantPaymentMethodType(): String = PAYPAL
