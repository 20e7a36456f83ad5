package com.velderex.profile.ui.reviews

/**
 * Data class representing the report review information.
 */
data class ReportReviewInfo(
    val title: String,
    val contentTitle: String,
    val description: String,
    val reasons: List<ReportReviewReason>,
    val buttonText: String
)
