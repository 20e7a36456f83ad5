/*
 * Bundles the report items, disclaimer text and PDF link shown on success.
 */
package com.ebay.app.domain.vip.ui.views.carbackgroundreport

internal data class SuccessUiState(
    val items: List<ReportItem>,
    val disclaimer: String,
    val pdfLink: String
)
