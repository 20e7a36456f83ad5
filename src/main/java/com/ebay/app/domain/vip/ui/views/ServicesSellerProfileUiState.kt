package com.ebay.app.domain.vip.ui.views

import com.ebay.app.domain.vip.ui.views.utilities.ServiceSellerProfileMapper

/**
 * UI state for Services VIP seller profile.
 */
data class ServicesSellerProfileUiState(
    val data: ServiceSellerProfileMapper.ServiceSellerProfileData? = null
)
