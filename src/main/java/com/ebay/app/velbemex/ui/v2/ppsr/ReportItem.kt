package com.ebay.app.velbemex.ui.v2.ppsr

/** One checked line of a car background report: what was checked, its detail and its outcome. */
internal data class ReportItem(
    val title: String,
    val description: String,
    val status: ReportStatus,
)
