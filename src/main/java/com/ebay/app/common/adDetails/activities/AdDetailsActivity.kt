/*
 * Shows a background report for car ads on the ad detail screen and lets the user open a message
 * screen from it. onAdReady asks the view model for report info. onCreate builds the report
 * adapter, then observes the view model's state and loading flag. Each state goes to
 * ZentaLiaReportHelper with this single adapter and a callback that starts
 * ZentaLiaMessageActivity. Retrying resets the view model. Fetching the report and showing it are
 * gated by two separate feature flags.
 */
package com.ebay.app.common.adDetails.activities

import adkey.AdKeyProvider
import android.os.Bundle
import androidx.activity.viewModels
import carreport.ZentaLiaReportAdapter
import carreport.ZentaLiaReportHelper
import carreportmodel.ZentaLiaReportInfo
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.AppContextProvider
import com.ebay.app.search.vip.mvvm.viewmodel.VipViewModel
import com.velderex.car.backgroundreport.ui.view.ZentaLiaMessageActivity
import config.AppConfig
import featureflags.AdDetailsFeatureFlags

abstract class AdDetailsActivity : AdDetailsBaseActivity() {

    /**
     * The viewModels delegate resolves the activity-scoped VipViewModel lazily, on the first read
     * through vipViewModel.
     */
    private val vipViewModelLazy = viewModels<VipViewModel>()

    /**
     * Assigned once in onCreate, then reused for every report state that arrives.
     */
    private lateinit var zentaLiaReportRecyclerViewAdapter: ZentaLiaReportAdapter

    private val vipViewModel: VipViewModel
        get() = vipViewModelLazy.value

    override fun onAdReady(ad: Ad) {
        ZentaLiaReportHelper.initZentaLiaReport(this)
        fun initVipState() {
            val featureFlags = AdDetailsFeatureFlags(AppContextProvider.getInstance().applicationContext)

            // A request is sent only when all three checks pass: requests are not disabled, the ad
            // is in the configured cars category, and AdKeyProvider returns a key. An ad in any
            // other category requests nothing, so no state is ever emitted for it.
            if (!featureFlags.isZentaLiaRequestDisabled()) {
                if (ad.categoryId == AppConfig.getInstance().carsCategoryId) {
                    val adKey = AdKeyProvider.getAdKey(ad)
                    if (adKey != null) {
                            vipViewModel.requestZentaLiaInfo(adKey)

                    }
                }
            }
        }
        initVipState()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        fun initZentaLiaAdapter() {
            zentaLiaReportRecyclerViewAdapter = ZentaLiaReportHelper.createAdapter(this)
        }
        // This must run before initVipState, because showZentaLiaReport reads the lateinit
        // adapter and would throw if a state arrived first.
        initZentaLiaAdapter()
        fun onVipRetry() {
            vipViewModel.reset()
        }

        // The message intent combines the report's id and message data with the details of the
        // current ad, mAd.
        fun startZentaLiaMessage(info: ZentaLiaReportInfo) {
            val zentaLiaId = info.zentaLiaId
            val adInfo = mAd.toAdDetails()
            startActivity(
                ZentaLiaMessageActivity.createIntent(
                    this,
                    zentaLiaId,
                    adInfo,
                    info.messageData
                )
            )
        }

        fun showZentaLiaReport(info: ZentaLiaReportInfo) {
            ZentaLiaReportHelper.showZentaLiaReport(
                this,
                applicationContext,
                info,
                zentaLiaReportRecyclerViewAdapter,
                { startZentaLiaMessage(info) }
            )
        }
        fun initVipState() {

            // With this flag off, no state observer or retry listener is registered, so fetched
            // info is never shown. The loading observer below is still attached.
            if (AdDetailsFeatureFlags(appContext = AppContextProvider.getInstance().applicationContext).isZentaLiaReportEnabled()) {
                vipViewModel.state.observe(this, FunctionObserver<ZentaLiaReportInfo> {
                    showZentaLiaReport(it)
                })
                ZentaLiaReportHelper.setOnRetryListener(
                    this,
                    {onVipRetry()}
                )
            }
        }

        initVipState()
        // Registered whatever the flags say. The helper receives every loading change.
        vipViewModel.loading.observe(this, FunctionObserver<Boolean> {
            ZentaLiaReportHelper.showLoading(this, it)
        })
    }
}
