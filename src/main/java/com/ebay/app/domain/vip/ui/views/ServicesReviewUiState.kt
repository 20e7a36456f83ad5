/*
 * Wraps service review data for the UI, which is null by default.
 */
package com.ebay.app.domain.vip.ui.views

import com.ebay.app.domain.vip.ui.views.utilities.ServiceReviews

data class ServicesReviewUiState(
    val data: ServiceReviews.ServiceReviewData? = null
)
