package com.ebay.app.domain.vip.ui.views.carbackgroundreport

/** One checked line of a car background report: what was checked, its detail and its outcome. */
internal data class ReportItem(
    val title: String,
    val description: String,
    val status: ReportStatus,
)
