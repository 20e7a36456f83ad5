/*
 * Represents loading, error, or success carrying a possibly null car report.
 */
package com.ebay.app.domain.vip.ui.views

import app.ad.details.CarReport

sealed class ListingsUiState {
    data object Loading : ListingsUiState()
    data class Success(val data: CarReport?) : ListingsUiState()
    data object Error : ListingsUiState()
}
