package com.ebay.app.postAd.mvvm.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.postAd.events.PostAdEvents
import com.ebay.app.postAd.mvvm.model.CarPurchasableFeatureRepository
import com.ebay.app.postAd.mvvm.model.ReportOption
import com.ebay.app.postAd.utils.ZentaLiaReportStatus

import reportparsing.ReportParseResult
import reportparsing.ReportParser

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import reportoptions.OptionsProvider
import reportoptions.ReportOptions

class PostAdViewModel(
    private val carPurchasableFeatureRepository: CarPurchasableFeatureRepository = CarPurchasableFeatureRepository()
) : ViewModel() {
    private val reportParser = ReportParser()

    /**
     * This stays NotAvailable until setOptionValue, markPurchased or refreshReportStatus changes
     * it.
     */
    var reportStatus: ZentaLiaReportStatus = ZentaLiaReportStatus.NotAvailable
        private set


    private val optionsProvider = OptionsProvider()

    val purchaseEnabled: LiveData<Boolean> = optionsProvider.getPurchaseEnabled()

    val postAdEvents = PostAdEvents()

    /**
     * Whether the report section of this Ad is enabled.
     * This is distinct from [reportStatus]:
     * it doesn't represent a state in the reporting flow.
     */
    var isReportEnabled: Boolean = true
        private set

    /**
     * Whether the report option is enabled, as provided by the report parser.
     */
    val reportOptionEnabled: LiveData<Boolean> = reportParser.getReportOptionEnabled()

    private val _reportOption = MutableLiveData<ReportOption>()
    val reportOption: LiveData<ReportOption> = _reportOption

    private var optionValue: String = ""

    val loading = MutableLiveData<Boolean>()

    private val _crossListingRequired = MutableLiveData(true)
    val crossListingRequired: LiveData<Boolean>
        get() = _crossListingRequired

    private val _crossListed = MutableLiveData(true)
    val crossListed: LiveData<Boolean>
        get() = _crossListed

    fun updateCrossListedFlag(ad: Ad) {
        val offered = ad.adType == "OFFERED"
        val forSaleByOwner = ad.getAttributeData("cars.forsaleby").selectedOption == "ownr"
        // Cross-listing is required only for ads that are both offered and sold by the owner.
        val crossListingNeeded = offered && forSaleByOwner
        _crossListingRequired.value = crossListingNeeded

        if (!crossListingNeeded) {
            // cross-listing is not offered, so reset the cross-listed option
            ad.getAttributeData("cars.is_cross_listed")?.selectedOption = "n"
        }
    }

    fun refreshReportOptions() {
        optionsProvider.refresh()
    }

    fun setCrossListed(ad: Ad, checked: Boolean) {
        val selectedOption = if (checked) "y" else "n"
        ad.getAttributeData("cars.is_cross_listed")?.selectedOption =
            selectedOption
        // The LiveData is updated even when the ad has no cross-listed attribute and the write
        // above is skipped.
        _crossListed.value = checked
    }

    fun requestZentaLiaReportOption() {
        // postValue may be called from any thread and delivers the value on the main thread. After
        // an error the flow stops, and reportOption keeps its last value.
        carPurchasableFeatureRepository.getZentaLiaPurchasableFeature(
            DefaultAppConfig.getInstance().getZentaLiaReportFeatureId()
        )
            .onEach { reportOptionResult ->
                _reportOption.postValue(reportOptionResult)
            }
            .catch {
                // errors are ignored
            }
            .launchIn(viewModelScope)
    }

    /**
     * Set the state of the Report section of this Ad (see [isReportEnabled])
     */
    fun setReportEnabled(newState: Boolean) {
        isReportEnabled = newState
    }

    /**
     * Mark this Ad as having been purchased.
     */
    fun markPurchased() {
        reportStatus = ZentaLiaReportStatus.Purchased
    }

    /**
     * Set the state of the report option whenever a new value is read from the Ad's draft.
     */
    fun setOptionValue(optionValue: String) {
        this.optionValue = optionValue
        // When the option is enabled, only NotAvailable is promoted to Unchecked, so an existing
        // Checked, Unchecked or Purchased status is kept. Any other option resets the status to
        // NotAvailable.
        if (reportParser.getReportOption(optionValue) == ReportOptions.Enabled) {
            if (reportStatus == ZentaLiaReportStatus.NotAvailable) {
                reportStatus = ZentaLiaReportStatus.Unchecked
            }
        } else {
            reportStatus = ZentaLiaReportStatus.NotAvailable
        }
    }

    /**
     * Update our copy of the Report status.
     *
     * Will parse the last Report Option value that we were sent with [setOptionValue]
     * to figure out if the Report is Checked, Unchecked or not available.
     *
     * @return The result of the report parsing
     */
    fun refreshReportStatus(): ReportParseResult {
        // This parses the value last passed to setOptionValue. That value is empty until
        // setOptionValue has been called.
        val parseResult = reportParser.parse(optionValue)
        // This replaces any earlier status, Purchased included, using only the parse result, so a
        // status set by markPurchased does not survive a refresh.
        reportStatus = when {
            parseResult.isChecked() -> ZentaLiaReportStatus.Checked
            parseResult.isEnabled() -> ZentaLiaReportStatus.Unchecked
            else -> ZentaLiaReportStatus.NotAvailable
        }
        return parseResult
    }
}
