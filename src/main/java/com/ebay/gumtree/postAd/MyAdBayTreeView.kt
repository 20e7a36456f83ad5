/*
 * Post-ad view variant that wires its own presenter, event processor and analytics, and inflates
 * its own layout. The title setters do nothing, the header text follows the requested visibility,
 * the button is always shown whatever the tier, and feature option text comes from the presenter.
 */
package com.ebay.gumtree.postAd

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.TextView
import com.ebay.app.R
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.quaveRia.models.BayTreeFeatureOptionTextMessage
import com.ebay.app.postAd.BayTreeAdPresenter
import com.ebay.app.postAd.BayTreeEventProcessor2
import com.ebay.app.postAd.BayTreeViewAu
import analytics.BayTreeAnalytics
import views.ViewUtils

class MyAdBayTreeView(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    BayTreeViewAu(context, attrs, defStyle) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        // The presenter is created here with this view, so it exists once the object is
        // constructed.
        presenter = BayTreeAdPresenter(this)
        setEventProcessor(BayTreeEventProcessor2())
        setBayTreeAnalytics(BayTreeAnalytics())
    }

    override fun getFeatureOptionMessage(ad: Ad, isPromoted: Boolean): BayTreeFeatureOptionTextMessage {
        return presenter.getFeatureOptionTextMessage(ad, isPromoted)
    }

    override fun getAboveText(): String {
        return context.getString(R.string.MyGumtreeBayTreePostCompleteAboveCtaText)
    }

    /**
     * Left empty, so calls from the base view have no effect on the title here.
     */
    override fun setTitle(title: String?) {}

    override fun setTitleVisibility(visibility: Boolean) {}

    override fun setHeaderVisibility(visibility: Boolean) {
        val header: TextView = findViewById(R.id.bayTreeAboveButtonText)
        ViewUtils.setVisible(header, visibility)
    }

    /**
     * postAdTier is not read; the button is made visible in every case.
     */
    override fun setBayTreeButton(postAdTier: Int) {
        val button: Button = findViewById(R.id.bayTreeButton)
        ViewUtils.setVisible(button, true)
    }

    override fun inflateLayout(context: Context) {
        inflate(context, R.layout.view_mygumtree_baytree, this)
    }
}
