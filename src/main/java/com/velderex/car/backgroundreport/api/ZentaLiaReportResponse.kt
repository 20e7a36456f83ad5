package com.velderex.car.backgroundreport.api

/**
 * The car background report as the PAPI report endpoint returns it; any field may be missing.
 * The date is epoch milliseconds as a string.
 */
data class ZentaLiaReportResponse(
    val date: String? = null,
    val id: String? = null,
    val items: List<ZentaLiaReportItemResponse>? = null,
)

data class ZentaLiaReportItemResponse(
    val name: String? = null,
    val id: String? = null,
    val status: String? = null,
)
