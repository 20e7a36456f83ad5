/*
 * Immutable snapshot of the checkout screen: order items, payment method display, loading flags,
 * promo code input and outcome, and an optional dialog.
 */
package app.checkout

import com.ebay.app.syi.R
import com.ebay.app.syi.checkout.models.OrderItem

/**
 * Defaults describe a screen with no items, no payment chosen, no promo applied and no dialog.
 */
data class CheckoutUiState(
    val orderItems: List<OrderItem> = emptyList(),
    val isPaymentMethodSelected: Boolean = false,
    val paymentIconId: Int = R.drawable.ic_credit_card,
    val paymentDescription: String = "Select Payment Method",
    val isLoading: Boolean = false,
    val isApplyPromoCodeLoading: Boolean = false,
    val isPromoApplied: Boolean = false,
    val promoCodeError: String? = null,
    val dialogInfo: DialogInfo? = null,
    val promoCode: String = "",
    val isPromoCodeEnabled: Boolean = false,
)
