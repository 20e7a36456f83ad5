package com.ebay.app.quaveRia.models.raw

/**
 * Car summary response
 */
data class CarSummaryResponse(val vehicleSummary:String, val nvic:String)
