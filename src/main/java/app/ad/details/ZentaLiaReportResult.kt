package app.ad.details

/** Result of fetching a vehicle report: the report, or a message to show. */
sealed class ZentaLiaReportResult {
    data class Success(val data: ZentaLiaReportResponse) : ZentaLiaReportResult()
    data class Error(val message: String) : ZentaLiaReportResult()
}
