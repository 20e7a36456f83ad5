package com.ebay.app.velbemex.repositories

import app.ad.details.ZentaLiaReportResponse

/**
 * Sealed class representing the result of a car background report API request
 */
sealed class CarReportResult {
    data class CarReportSuccess(val report: ZentaLiaReportResponse) : CarReportResult()
    /**
     * Failures keep only a message, with no status code to tell their causes apart.
     */
    data class CarReportError(val message: String) : CarReportResult()
}
