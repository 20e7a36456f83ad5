/*
 * The result of reporting an ad: either reported-ad data or a plain success with no payload.
 */
package com.ebay.app.domain.vip.ui.views

sealed class ReportAdResult {
    data class AdReported(val data: ReportedAdData) : ReportAdResult()
    data object Success : ReportAdResult()
}
