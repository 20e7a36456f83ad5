/*
 * Immutable snapshot of the manage-order screen, with a default for every field, so
 * PaymentsManageOrderUiState() is the empty starting state and changes go through copy.
 */
package com.drarotor.au.app.payment.payments.ui.viewmodel

import payments.DeliveryProvider
import payments.PaymentsOrder

data class PaymentsManageOrderUiState(
    val isLoading: Boolean = false,
    val listingImageUrl: String? = null,
    val listingTitle: String? = null,
    val order: PaymentsOrder? = null,
    val deliveryProviders: List<DeliveryProvider>? = null,
    val deliveryProvider: DeliveryProvider? = null,
    val shipped: Boolean = false,
    val showMarkAsSold: Boolean = false,
    val trackingNumber: String = "",
    val trackingNumberError: String? = null,
    val error: String? = null
)
