/*
 * Loads a vehicle background report for an ad and exposes it as a state flow for the UI to
 * observe. fetchReport takes the ad's motors ppsrUuid, sets the state to Loading and calls the
 * repository in viewModelScope. It then maps the result into a Success holding report items, a
 * dated disclaimer and a PDF link, or into an Error. The ad from the last call with a nonempty id
 * is kept so retryFetch and trackEvent can reuse it, and callers can read or reset the
 * reportFetched flag.
 */
package com.ebay.app.domain.vip.ui.viewmodels

import app.ad.details.AdDetails2
import app.ad.details.ZentaLiaReportResult
import app.analytics2.AnalyticsBuilder
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ebay.app.common.utils.formatTimestamp
import com.ebay.app.domain.vip.api.repositories.VipAdRepository
import com.ebay.app.domain.vip.ui.views.carbackgroundreport.ZentaLiaReportState
import com.ebay.app.domain.vip.ui.views.carbackgroundreport.ReportItem
import com.ebay.app.domain.vip.ui.views.carbackgroundreport.ReportStatus
import com.ebay.app.domain.vip.ui.views.carbackgroundreport.SuccessUiState
import com.ebay.app.domain.vip.ui.views.utilities.AdMapping
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.util.TimeZone

class ZentaLiaReportViewModel(
    private val repository: VipAdRepository,
    private val analyticsHelper: AnalyticsBuilder = AnalyticsBuilder()
) : ViewModel() {

    /**
     * Null means no fetch has been attempted yet.
     */
    private val _uiState = MutableStateFlow<ZentaLiaReportState?>(null)
    internal val uiState: StateFlow<ZentaLiaReportState?> = _uiState

    /**
     * Set to true once a repository request finishes with either success or error, but not by the
     * empty-id early return.
     */
    private var reportFetched = false
    private lateinit var adDetails: AdDetails2

    fun fetchReport(adDetails: AdDetails2) {
        val ppsrUuid = adDetails.motorsInfo?.ppsrUuid ?: ""
        // A null id and an empty one both end here before adDetails is stored, so a later retry
        // cannot reach this ad.
        if (ppsrUuid.isEmpty()) {
            _uiState.value = ZentaLiaReportState.Error("Something went wrong")
            return
        }

        this.adDetails = adDetails

        _uiState.value = ZentaLiaReportState.Loading

        viewModelScope.launch {
            when (val result = repository.fetchZentaLiaReport(ppsrUuid)) {
                is ZentaLiaReportResult.Success -> {
                    val data = result.data
                    // A null item list gives an empty list, and any status other than exactly
                    // "checked" or "unchecked", null included, becomes UNKNOWN.
                    val items = data.items?.map { item ->
                        ReportItem(
                            title = item.name ?: "",
                            description = item.message ?: "",
                            status = when (item.status) {
                                "checked" -> ReportStatus.CHECKED
                                "unchecked" -> ReportStatus.UNCHECKED
                                else -> ReportStatus.UNKNOWN
                            }
                        )
                    } ?: emptyList()

                    val disclaimer = buildDisclaimer(data.reportDate ?: "")

                    _uiState.value = ZentaLiaReportState.Success(
                        SuccessUiState(
                            items = items,
                            disclaimer = disclaimer,
                            pdfLink = data.documentUrl ?: ""
                        )
                    )
                }

                is ZentaLiaReportResult.Error -> {
                    _uiState.value = ZentaLiaReportState.Error(result.message)
                }
            }
            reportFetched = true
        }
    }

    fun retryFetch() {
        // Reuses the ad from the most recent call that passed the id check; without one, the state
        // goes straight to Error.
        if (::adDetails.isInitialized) {
            fetchReport(adDetails)
            return
        }
        _uiState.value = ZentaLiaReportState.Error("Something went wrong")
    }

    fun isReportFetched(): Boolean = reportFetched

    fun setReportFetched(reportFetched: Boolean) {
        this.reportFetched = reportFetched
    }

    private fun buildDisclaimer(reportDate: String): String {
        val timeZone = TimeZone.getDefault()
        // Formats in the device's default time zone; if formatting yields null, the sentence reads
        // "generated on  and".
        val date = reportDate.formatTimestamp(timeZone) ?: ""

        // The returned text contains an HTML anchor tag, so it needs HTML-aware rendering to show
        // as a link.
        return "This report was generated on $date and may not be up to date. " +
                "Listora recommends obtaining a new PPSR Vehicle Report on the day of, or " +
                "the day before, you intend to purchase a car. Up-to-date PPSR Vehicle Reports " +
                "can be purchased directly from the <a href=\"https://www.ppsr.gov.au/\">PPSR website</a>"
    }

    fun trackEvent(event: String) {
        // Events sent before any ad with a nonempty id has been fetched are dropped without
        // tracking.
        if (!::adDetails.isInitialized) return
        analyticsHelper
            .withAd(with(AdMapping) { adDetails.toAdDetails() })
            .trackAction(event)
    }

}
