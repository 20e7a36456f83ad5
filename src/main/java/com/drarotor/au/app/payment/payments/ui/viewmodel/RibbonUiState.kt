/*
 * Holds a loading flag and an optional ribbon, both empty by default.
 */
package com.drarotor.au.app.payment.payments.ui.viewmodel

import app.offers.PaymentsOrderRibbon

data class RibbonUiState(
    val isLoading: Boolean = false,
    val ribbon: PaymentsOrderRibbon? = null,
)
