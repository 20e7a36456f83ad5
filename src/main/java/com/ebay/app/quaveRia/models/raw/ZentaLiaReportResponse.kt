/*
 * Groups a report's document link, date and item entries; the entry list itself may be null.
 */
package com.ebay.app.quaveRia.models.raw

data class ZentaLiaReportResponse(
    val documentUrl: String?,
    val items: List<ZentaLiaItemResponse>?,
    val reportDate: String?
)
