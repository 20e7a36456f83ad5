/*
 * Sealed set of report navigation events: opening the report form for a rating, or its
 * confirmation.
 */
package com.velderex.profile.ui

import com.velderex.profile.ui.reviews.viewmodel.ReportedInfo

internal sealed interface ReportEvent {
    data class OpenReportReview(val ratingId: Long) : ReportEvent
    data class OpenReportConfirmation(val reportedInfo: ReportedInfo) : ReportEvent
}
