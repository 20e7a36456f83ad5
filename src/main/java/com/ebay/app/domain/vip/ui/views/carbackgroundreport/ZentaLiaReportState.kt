/*
 * Models the report as loading, failed with a message, or succeeded with a SuccessUiState.
 */
package com.ebay.app.domain.vip.ui.views.carbackgroundreport

internal sealed class ZentaLiaReportState {
    object Loading : ZentaLiaReportState()
    data class Success(val data: SuccessUiState) : ZentaLiaReportState()
    data class Error(val message: String) : ZentaLiaReportState()
}
