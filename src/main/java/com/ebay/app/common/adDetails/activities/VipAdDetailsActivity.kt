package com.ebay.app.common.adDetails.activities

import android.os.Bundle
import android.widget.Toast
import ads.AdFetcher
import app.ads.api.ApiError
import app.ads.model2.AdDetailsLoadedEvent
import com.ebay.app.R
import com.ebay.app.common.activities.DrawerActivity
import com.ebay.app.common.adDetails.PageType
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.networking.api.ApiErrorCode
import com.ebay.app.common.repositories.AdRepository2
import com.ebay.app.common.repositories.SingleAdRepository
import com.ebay.app.common.utils.UiUtils
import com.ebay.app.domain.vip.ui.views.VipAdFragment
import com.ebay.app.domain.vip.ui.views.VipLoadData
import com.velderex.analytics.AnalyticsBuilder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Ad details page (VIP) of one ad. The ad comes from the "ad" argument and is shown by the ad
 * page's [VipAdFragment]; its details are fetched and posted as a sticky [AdDetailsLoadedEvent],
 * which subclasses bind. The VIP page view is reported once per ad.
 */
open class VipAdDetailsActivity : DrawerActivity() {

    /** The ad shown; replaced by the loaded version once its details arrive. */
    @JvmField
    protected var mAd: Ad? = null

    private var repository: AdRepository2? = null
    private var pageViewSentForAdId: String? = null
    private var deeplinkProcessed = false
    private val adFetcher = AdFetcher()

    private val detailsCallback = object : AdFetcher.AdFetchCallback {
        override fun onSuccess2(ad: Ad) {
            mAd = ad
            EventBus.getDefault().postSticky(AdDetailsLoadedEvent(ad, PageType.VIP))
        }

        override fun onError(apiError: ApiError) {
            when {
                apiError.statusCode == 404 || apiError.statusCode == 410 -> showNotFoundErrorMessage()
                apiError.code == ApiErrorCode.NETWORK_FAILURE_ERROR -> startNetworkFailureDialog()
                else -> UiUtils.showToast(apiError.errorMessage ?: getString(R.string.NetworkIsNotAvailable), Toast.LENGTH_LONG)
            }
        }
    }

    override fun getActivityLayoutResId(): Int = R.layout.ad_details_activity

    override fun atTopLevelScreen(): Boolean = false

    override fun getActivityTitle(): String? = mAd?.title

    /** The ads this page can page through: here only its own ad. */
    open fun getRepository(): AdRepository2 {
        return repository ?: SingleAdRepository(mAd).also { repository = it }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initAdFromArgumentsOrFinish()
        mAd?.let { adFetcher.validateAd(it, detailsCallback) }
        // The ad is shown by the ad page's own page, as each page of VipActivity shows its ad.
        val ad = mAd ?: return
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().replace(android.R.id.content,
            VipAdFragment().apply { arguments = Bundle().apply { putParcelable("adLoadingData", VipLoadData(ad.id)) } }).commit()
    }

    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onDestroy() {
        // The loaded ad belongs to this page only; the next page must not get it replayed.
        if (isFinishing) EventBus.getDefault().removeStickyEvent(AdDetailsLoadedEvent::class.java)
        super.onDestroy()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    open fun onAdDetailsLoaded(event: AdDetailsLoadedEvent) {
        if (event.ad?.id != mAd?.id) return
        mAd = event.ad
        updateActionBarTitle()
        invalidateOptionsMenu()
        sendVipPageViewIfNew()
    }

    /** Takes the ad from the "ad" argument; without one there is nothing to show and the page closes. */
    protected open fun initAdFromArgumentsOrFinish() {
        val ad: Ad? = arguments?.getParcelable("ad")
        if (ad == null) {
            finish()
        } else {
            mAd = ad
        }
    }

    /** The ad is gone (deleted or expired): says so and closes the page. */
    protected open fun showNotFoundErrorMessage() {
        if (isLoadedFromDeeplink()) setDeeplinkReadyToBeProcessed()
        UiUtils.showToastResource(R.string.ExpiredAdIsNotAvailableToEdit, Toast.LENGTH_LONG)
        finish()
    }

    /** The page is done with the deep link it was opened from, so its page views are reported now. */
    protected open fun setDeeplinkReadyToBeProcessed() {
        deeplinkProcessed = true
    }

    /** Reports the page view of the ad once; a deep-linked page waits until its link is processed. */
    protected fun sendVipPageViewIfNew() {
        val ad = mAd ?: return
        if (isLoadedFromDeeplink() && !deeplinkProcessed) return
        if (ad.id == pageViewSentForAdId) return
        pageViewSentForAdId = ad.id
        AnalyticsBuilder().setAdDetails(ad.toAdDetails()).trackPage("VIP")
    }

    /** Page view of a page whose ad could not be shown; reported once, without the ad's details. */
    protected fun sendVipPageViewIfError() {
        val adId = mAd?.id ?: ""
        if (adId == pageViewSentForAdId) return
        pageViewSentForAdId = adId
        AnalyticsBuilder().setLabel("AdNotAvailable").trackPage("VIP")
    }
}
