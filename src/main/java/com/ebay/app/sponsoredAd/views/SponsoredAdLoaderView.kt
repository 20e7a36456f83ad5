/*
 * Hosts one sponsored ad inside the inflated ad container. The display method hands each ad to a
 * fresh presenter that receives this view as its Display, whose methods attach, clear, delay, show
 * or hide the ad view. After destroy2 runs, the destroyed flag makes later display calls destroy
 * the incoming ad instead.
 */
package com.ebay.app.sponsoredAd.views

import adviews.SponsoredAdView
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.ebay.app.R
import logging.Logger
import presenters.SponsoredAdLoaderPresenter
import sponsoredads.PotentialBuyersResult
import sponsoredads.SponsoredAd
import viewutils.ViewGroupUtils

/**
 * The view responsible for loading a single ad inside a container.
 */
open class SponsoredAdLoaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr), SponsoredAdLoaderPresenter.Display {
    
    /**
     * Only one presenter lives at a time, because display destroys the previous one before
     * creating the next.
     */
    private var presenter: SponsoredAdLoaderPresenter? = null

    var adContainer: ViewGroup? = null
    var adVisibilityListener: VisibilityListener? = null
    var destroyed = false

    init {
        val inflater = LayoutInflater.from(context)
        // Inflated with attachToRoot true, so the layout's views become children of this
        // LinearLayout.
        val view = inflater.inflate(R.layout.configurable_ad_view, this, true)

        adContainer = view?.findViewById(R.id.ad_container)
    }

    /**
     * Open so subclasses can supply another presenter; it is called anew for every displayed ad.
     */
    open fun getPresenter() = SponsoredAdLoaderPresenter(this)

    override fun show() {
        visibility = VISIBLE
        adVisibilityListener?.onShown()
    }

    override fun hide() {
        visibility = GONE
        adVisibilityListener?.onHidden()
    }

    fun display(ad: SponsoredAd, interactionListener: PotentialBuyersResult.InteractionListener? = null) {
        if (destroyed) {
            // discard and destroy ad if the view has been destroyed
            ad.destroy()
        } else {
            ad.setInteractionListener(interactionListener)
            presenter?.destroy()
            presenter = getPresenter().apply { present(ad) }
        }
    }

    override fun attachAd(ad: PotentialBuyersResult) {
        try {
            val adView = ad.adView
            (adView as? View)?.let {
                // A view can have only one parent, so it is detached from any previous container
                // first; otherwise addView would throw.
                val oldParent = it.parent
                if (oldParent is ViewGroup) {
                    oldParent.removeView(it)
                }
                adContainer?.run {
                    addView(it)
                }
            }
            // Binding still runs when adView is not a View and so was never added.
            adView?.bind(ad)
        } catch (e: Throwable) {
            Logger.instance.error(e)
        }
    }

    override fun clearAds() {
        adContainer?.run { removeAllViews() }
    }

    override fun applyDelay(delay: Long) {
        try {
            adContainer?.run {
                ViewGroupUtils.children(this)
            }?.run {
                // Only the first SponsoredAdView child gets the delay; with no container or no
                // such child, nothing happens.
                filterIsInstance<SponsoredAdView>().firstOrNull()?.applyDelay(delay)
            }
        } catch (e: Throwable) {
            Logger.instance.error(e)
        }
    }

    open fun destroy2() {
        adContainer?.let {
            for (i in 0 until it.childCount) {
                val child = it.getChildAt(i)
                if (child is SponsoredAdView) {
                    child.destroy()
                }
            }
        }
        presenter?.destroy()

        // Set last, so that later display calls destroy their ad rather than present it.
        destroyed = true
    }

    interface VisibilityListener {
        fun onShown()
        fun onHidden()
    }
}
