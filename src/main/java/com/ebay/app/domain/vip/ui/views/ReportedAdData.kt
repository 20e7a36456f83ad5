/*
 * Title, disclosure and body texts for a reported ad, plus one flag.
 */
package com.ebay.app.domain.vip.ui.views

data class ReportedAdData(
    val title: String,
    val disclosureTitle: String,
    val disclosureDescription: String,
    val body1: String,
    val body2: String,
    val isReportedMessageAfterSuccess: Boolean
)
