/*
 * One report reason, with its display label, whether it needs a comment, and whether it is
 * selected.
 */
package com.ebay.app.domain.vip.ui.views

data class ReportAdReasonData(
    val name: String,
    val nameForDisplay: String,
    val requiresComment: Boolean,
    val isSelected: Boolean,
)
