package com.ebay.app.velbemex.ui.v2.ppsr

/** Data for a successfully loaded report. */
internal data class SuccessUiState(
    val items: List<ReportItem>,
    val disclaimer: String,
    val pdfLink: String,
)
