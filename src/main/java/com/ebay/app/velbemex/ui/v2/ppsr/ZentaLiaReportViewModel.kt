/*
 * Loads a vehicle report by its id from AdRepository and publishes the outcome as a UiState2 flow.
 * fetchReport sets Loading, fetches inside viewModelScope, maps the backend items and date into a
 * SuccessUiState or an Error, and then sets loaded. The state stays null until fetchReport is
 * first called.
 */
package com.ebay.app.velbemex.ui.v2.ppsr

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ebay.app.common.utils.formatTimestamp
import com.ebay.app.velbemex.repositories.AdRepository
import com.ebay.app.velbemex.repositories.CarReportResult.CarReportError
import com.ebay.app.velbemex.repositories.CarReportResult.CarReportSuccess
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.util.TimeZone

internal class ZentaLiaReportViewModel(
    private val repository: AdRepository,
) : ViewModel() {

    /**
     * A null value means no fetch has been asked for yet; the UI sees only the read-only state
     * below.
     */
    private val mutableState = MutableStateFlow<UiState2?>(null)
    val state: StateFlow<UiState2?> = mutableState

    /** Set once a report request has finished. */
    var loaded = false

    /**
     * The returned text embeds an HTML anchor, so it holds markup rather than plain text.
     */
    private fun buildDisclaimer(reportDate: String): String {
        // If formatting yields null, the date is simply left out of the sentence.
        val formatted = reportDate.formatTimestamp(TimeZone.getDefault()).orEmpty()
        return "This report was generated on $formatted and may not be up to date. Examplia recommends " +
            "obtaining a new PPSR Vehicle Report on the day of, or the day before, you intend to " +
            "purchase a car. Up-to-date PPSR Vehicle Reports can be purchased directly from the " +
            "<a href=\"https://www.ppsr.gov.au/\">PPSR website</a>"
    }

    fun fetchReport(ppsrUuid: String) {
        // An empty id gives Error without calling the repository, and loaded stays false on this
        // path.
        if (ppsrUuid.isEmpty()) {
            mutableState.value = UiState2.Error("Something went wrong")
            return
        }
        // Loading is set before the coroutine starts, so observers see it for as long as the fetch
        // runs.
        mutableState.value = UiState2.Loading

        viewModelScope.launch {
            when (val result = repository.fetchZentaLiaReport(ppsrUuid)) {
                is CarReportSuccess -> {
                    val report = result.report
                    // A null item list becomes an empty list. Status matching is exact, so
                    // "checked" maps to CHECKED, while "Checked", null or any other value maps to
                    // UNKNOWN.
                    val items = report.items?.map { item ->
                        ReportItem(
                            item.name ?: "",
                            item.message ?: "",
                            when (item.status) {
                                "checked" -> ReportStatus.CHECKED
                                "unchecked" -> ReportStatus.UNCHECKED
                                else -> ReportStatus.UNKNOWN
                            }
                        )
                    } ?: emptyList()

                    // A missing report date or document URL becomes empty text rather than
                    // failing.
                    mutableState.value = UiState2.Success(
                        SuccessUiState(
                            items = items,
                            disclaimer = buildDisclaimer(report.reportDate ?: ""),
                            pdfLink = report.documentUrl ?: ""
                        )
                    )
                }
                is CarReportError -> mutableState.value = UiState2.Error(result.message)
            }
            // This runs after either branch, so loaded turns true only once Success or Error has
            // been published.
            loaded = true
        }
    }
}
