package com.ebay.app.velbemex.repositories

import admodel.AddOnSummary

/**
 * Sealed class representing the result of a car background report API request
 */
sealed class CarReportResult {
    data class Success(val report: AddOnSummary) : CarReportResult()
    /**
     * Failures keep only a message, with no status code to tell their causes apart.
     */
    data class Error(val message: String) : CarReportResult()
}
