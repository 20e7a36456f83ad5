/*
 * Wraps a sponsored ad view and the category node that drives it. bindAd creates the node and
 * subscribes to its selection events, which supply the view, set its padding, re-attach it to the
 * container when hidden, and pass load, hide and render events to the caller's callback. loadAd
 * starts ad state observation with a listener that writes loaded, impression and failure data back
 * into the node. show displays the view now or after a delay, and destroy cancels pending shows
 * and drops all references. bindAd must run before setAdName or loadAd, because the node is
 * lateinit.
 */
package com.drarotor.au.liberty.sdk

import Yb.AdInfo
import Zb.DfpData
import ac.AdSenseData
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import cc.CategoryNode
import cc.CategorySelection
import com.fenlelia.got.adnetwork.api.AdData
import com.fenlelia.got.adnetwork.api.SponsoredAdListener
import com.fenlelia.got.adnetwork.api.SponsoredAdType
import com.fenlelia.got.adnetwork.api.SponsoredAdView
import dc.AdLoadCallback

/**
 * The default handler runs on the main looper, so delayed shows run on the UI thread.
 */
class GumtreeLibertyBaseSponsoredAdView(
    private val handler: Handler = Handler(Looper.getMainLooper()),
    private var sponsoredAdView: SponsoredAdView? = null,
) {

    companion object {
        private val TAG = GumtreeLibertyBaseSponsoredAdView::class.java.name
    }

    /**
     * Assigned only in bindAd; setAdName, loadAd or a listener callback before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var libertyAdViewModel: CategoryNode
    private var adLoadCallback: AdLoadCallback? = null
    private var container: ViewGroup? = null
    /**
     * Once true, every later show call returns at once; destroy does not reset it.
     */
    private var delivered: Boolean = false

    private fun setPaddingDimension(dimension: Int) {
        // Adding 0.5 before truncating rounds the pixel size to the nearest int, e.g. 10.6 becomes
        // 11.1 and then 11.
        if (sponsoredAdView != null)
            (sponsoredAdView!!.view.context.resources.getDimension(dimension) + 0.5f).toInt()
                .apply { sponsoredAdView!!.view.setPadding(this, this, this, this) }
    }

    private fun attachView(parent: ViewGroup) {
        if (sponsoredAdView != null) {
            // Clears the container first, so the ad view ends up as its only child.
            parent.removeAllViews()
            parent.addView(sponsoredAdView?.view)
        }
    }

    private fun showAndMarkShown(
        sponsoredAdView: SponsoredAdView,
        view: GumtreeLibertyBaseSponsoredAdView
    ) {
        sponsoredAdView.show()
        view.delivered = true
    }

    private fun createAdListener() = object : SponsoredAdListener {
        override fun onAdLoaded(sponsoredAdType: SponsoredAdType?, position: Int) {
            // A null ad type is stored as an empty string.
            libertyAdViewModel.loadedAdType = sponsoredAdType?.name.orEmpty()
            libertyAdViewModel.loadedAdData =
                GumtreeLibertyWrapper().getAdViewData(sponsoredAdView?.view)
        }

        override fun onAdImpression(sponsoredAdType: SponsoredAdType?, adData: AdData?, position: Int) {
            libertyAdViewModel.impressionAdType = sponsoredAdType?.name.orEmpty()
            libertyAdViewModel.impressionAdData =
                GumtreeLibertyWrapper().getAdViewData(sponsoredAdView?.view)
        }

        override fun onAdFailed(
            sponsoredAdType: SponsoredAdType?,
            position: Int,
            hasBackFill: Boolean
        ) {
            libertyAdViewModel.setFailedAdType(
                sponsoredAdType?.name.orEmpty(),
                position,
                hasBackFill
            )
            libertyAdViewModel.failedAdData =
                GumtreeLibertyWrapper().getAdViewData(sponsoredAdView?.view)
        }

        override fun onAdClicked(sponsoredAdType: SponsoredAdType?, position: Int) = Unit
    }

    fun show(delay: Long) {
        if (delivered) return
        if (delay > 0) {
            sponsoredAdView?.let {
                // Posting with this as the token lets destroy cancel the show. The view is
                // captured now, so a delay of 500 shows this view 500 ms later, even if ViewReady
                // swaps it.
                handler.postAtTime({ showAndMarkShown(it, this) }, this, SystemClock.uptimeMillis() + delay)
            }
        } else {
            // delivered is set only when a view is present.
            sponsoredAdView?.let { showAndMarkShown(it, this) }
        }
    }

    fun setAdName(name: String) {
        libertyAdViewModel.name = name
    }

    fun bindAd(
        fragment: Fragment,
        adInfoParam: AdInfo,
        dfpDataParam: DfpData?,
        adSenseData: AdSenseData?,
        parent: ViewGroup
    ) {
        container = parent
        libertyAdViewModel = CategoryNode(adInfoParam, dfpDataParam, adSenseData)

        libertyAdViewModel.selectionEvents.observe(fragment) { event ->
            when (event) {
                is CategorySelection.Debug -> Log.d(TAG, event.message)
                is CategorySelection.Error -> Log.e(TAG, event.message)
                is CategorySelection.ViewReady -> {
                    // Replaces the current view; later padding, attach and show calls act on this
                    // one.
                    sponsoredAdView = event.view as SponsoredAdView?
                    libertyAdViewModel.viewAdData =
                        GumtreeLibertyWrapper().getAdViewData(sponsoredAdView?.view)
                }
                is CategorySelection.AdLoaded -> adLoadCallback?.onAdLoaded(
                    event.adType,
                    event.position,
                    event.hasBackfill
                )
                is CategorySelection.Hidden -> {
                    adLoadCallback?.onAdHidden()
                    // The container was stored in bindAd; after destroy it is null and nothing is
                    // attached.
                    container?.let { attachView(it) }
                }
                is CategorySelection.AdRendered -> adLoadCallback?.onAdRendered(event.adData)
                is CategorySelection.PaddingChanged -> setPaddingDimension(event.dimension)
                else -> Unit
            }
        }
    }

    fun destroy() {
        // Removes only the delayed shows that show posted with this as the token.
        handler.removeCallbacksAndMessages(this)
        sponsoredAdView?.onDestroy()
        container = null
        sponsoredAdView = null
        adLoadCallback = null
    }

    fun loadAd(fragment: Fragment, adLoadCallbackParam: AdLoadCallback?) {
        // Returns silently if bindAd has not run or destroy has cleared the container.
        if (container == null) return
        this.adLoadCallback = adLoadCallbackParam
        // The listener reads sponsoredAdView when each event arrives, so it reports the view that
        // is current at that time.
        libertyAdViewModel.observeAdState(fragment, HomeFeedLibertyAdItem(createAdListener()))
    }
}
