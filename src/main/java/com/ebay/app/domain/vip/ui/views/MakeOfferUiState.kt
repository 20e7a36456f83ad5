/*
 * Pairs optional make-offer data with a loading flag; defaults are null and false.
 */
package com.ebay.app.domain.vip.ui.views

import com.ebay.app.domain.vip.ui.views.utilities.PaymentMakeOffer

data class MakeOfferUiState(
    val data: PaymentMakeOffer.MakeOfferData? = null,
    val isLoading: Boolean = false
)
