/*
 * A LinearLayout that forwards ad configuration and load requests to a HomeFeedAdapter it creates
 * itself, passing itself as the container in loadAd. After destroy, the adapter reference is null,
 * so every later call is silently ignored.
 */
package com.drarotor.au.liberty.views

import adinfo.AdInfo

import adsense.AdSenseData

import callback.AdCallback

import dfp.DfpParamData

import presenter.HomeFeedAdapter

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import java.lang.ref.WeakReference

class GumtreeLibertyAdView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var adPresenter: HomeFeedAdapter? = HomeFeedAdapter()

    fun setRefreshDelay(delay: Long) {
        adPresenter?.setRefreshDelay(delay)
    }

    fun setScreenName(screenName: String) {
        adPresenter?.setScreenName(screenName)
    }

    /**
     * The adapter is destroyed before its reference is dropped, because afterwards it can no
     * longer be reached to release its resources.
     */
    fun destroy() {
        adPresenter?.destroy()

        // remove all views
        removeAllViews()

        // clear presenter
        adPresenter = null
    }

    fun loadAd(fragment: Fragment, ad: AdInfo,
               dfpMetaData: DfpParamData? = null, adSenseData: AdSenseData? = null) {
        adPresenter?.loadAd(fragment, ad, dfpMetaData, adSenseData, this)
    }

    fun loadAdFromRef(fragment: WeakReference<Fragment>, adCallback: AdCallback?) {
        // If the fragment has already been collected, no load is requested and adCallback is not
        // passed on.
        fragment.get()?.let {
            adPresenter?.loadAdWithCallback(it, adCallback)
        }
    }
}
