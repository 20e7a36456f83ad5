/*
 * A FrameLayout that is the view side of BayTreeAdPresenter: it inflates its layout at
 * construction, hands itself to the presenter, and exposes the overridden setters and show/hide as
 * the view interface. Ad updates go through updateForAd, which either defers to the presenter or
 * hides the view. BayTreeEvents arrive over EventBus only while the window is visible and are
 * forwarded to eventProcessor, which wraps the same presenter.
 */
package com.ebay.app.postAd

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ebay.app.R
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.TextFormatUtils
import com.ebay.app.quaveRia.models.BayTreeFeatureOptionTextMessage
import baytree.BayTreeAnalytics
import baytree.BayTreeEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import viewutils.setVisible

open class BayTreeViewAu(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), BayTreeAdPresenter.BayTreeView {
    protected var presenter: BayTreeAdPresenter = BayTreeAdPresenter(this)
    /**
     * This captures the presenter held at construction, so reassigning presenter later does not
     * change the one the event processor uses.
     */
    var eventProcessor = BayTreeEventProcessor(presenter)

    /**
     * The primary constructor's default arguments create no Java overloads, so this explicit
     * two-argument constructor is the one that XML inflation can call.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        inflateLayout(context)
    }

    /**
     * This runs from init, so a subclass override runs before that subclass's own properties are
     * initialized and must not depend on them.
     */
    protected open fun inflateLayout(context: Context) {
        inflate(context, R.layout.view_baytree, this)
    }

    open fun setBayTreeAnalytics(bayTreeAnalytics: BayTreeAnalytics) {
        presenter.setBayTreeAnalytics(bayTreeAnalytics)
    }

    open fun updateForAd(ad: Ad, isPreviouslyUsedPaymentOption: Boolean) {
        // Inactive ads hide the view without asking the presenter.
        if (ad.isActive) {
            presenter.showForAd(ad, isPreviouslyUsedPaymentOption)
        } else {
            hide()
        }
    }

    override fun getAboveText(): String {
        return context.getString(R.string.BayTreePostCompleteAboveCtaTextBlue)
    }

    override fun getFeatureOptionMessage(
        ad: Ad,
        isPreviouslyUsedPaymentOption: Boolean
    ): BayTreeFeatureOptionTextMessage? {
        return presenter.getFeatureOptionMessage(ad, isPreviouslyUsedPaymentOption)
    }

    override fun setHeaderVisibility(visible: Boolean) {
        val bayTreeHeader = findViewById<TextView>(R.id.bayTreeAboveButtonText)
        // The header and its bottom-margin spacer are toggled together, so a hidden header leaves
        // no gap.
        setVisible(bayTreeHeader, visible)
        val bayTreeHeaderBottomMargin = findViewById<View>(R.id.bayTreeAboveButtonTextBottomMargin)
        setVisible(bayTreeHeaderBottomMargin, visible)
    }

    override fun setHeader(text: String) {
        val bayTreeHeader = findViewById<TextView>(R.id.bayTreeAboveButtonText)
        bayTreeHeader.text = TextFormatUtils.format(text)
    }

    override fun setTitleVisibility(visible: Boolean) {
        val bayTreeTitle = findViewById<TextView>(R.id.bayTreeTitle)
        // The safe call makes this a no-op when the inflated layout has no title view.
        bayTreeTitle?.let { setVisible(it, visible) }
    }

    override fun setTitle(title: String?) {
        // A null title leaves the current text unchanged.
        title?.let { text ->
            val bayTreeTitle = findViewById<TextView>(R.id.bayTreeTitle)
            bayTreeTitle?.let { it.text = text }
        }
    }

    override fun setBayTreeButton(backgroundResId: Int) {
        val bayTreeButton = findViewById<Button>(R.id.bayTreeButton)
        bayTreeButton.setBackgroundResource(backgroundResId)
        // Setting the background also makes the button visible.
        setVisible(bayTreeButton, true)
    }

    override fun setButtonAction(
        bayTreeUrl: String,
        ad: Ad,
        isPreviouslyUsedPaymentOption: Boolean
    ) {
        val listener = { view: View? ->
            val intent = Intent(Intent.ACTION_VIEW)

            presenter.trackAdClick(ad, isPreviouslyUsedPaymentOption)

            val uri = Uri.parse(bayTreeUrl)
                .buildUpon()
                .appendQueryParameter("adId", ad.id)
                .build()
            intent.data = uri

            context.startActivity(intent)
        }
        val bayTreeButton = findViewById<Button>(R.id.bayTreeButton)
        bayTreeButton.setOnClickListener(listener)
    }

    override fun setLimitAndTnc(limitText: String, tncText: String, tncClickOutUrl: String) {
        val linkSpan = buildLinkSpan(tncText, tncClickOutUrl)

        val bayTreeLimitTncTextView: TextView = findViewById(R.id.bayTreeLimitTncTextView)
        // Without LinkMovementMethod, the TextView would not deliver taps to the ClickableSpan.
        bayTreeLimitTncTextView.movementMethod = LinkMovementMethod.getInstance()
        bayTreeLimitTncTextView.text = SpannableStringBuilder().append("$limitText ").append(linkSpan)
    }

    /**
     * @param text the clickable link text
     * @param url the clickable link url
     *
     * @return a spannable string used for the link click out
     */
    private fun buildLinkSpan(text: String, url: String): SpannableString {
        val spannableString = SpannableString(text)
        // The link and colour spans both cover the whole text, so the entire terms text is
        // clickable and blue. Empty text yields zero-length spans.
        spannableString.setSpan(BayTreeLinkSpan(url, this), 0, text.count(), 0)
        spannableString.setSpan(ForegroundColorSpan(
            ContextCompat.getColor(context, R.color.bay_tree_terms_link_blue)),0, text.count(), 0)
        return spannableString
    }

    /**
     * As a sticky subscriber, it receives the last posted BayTreeEvent as soon as it registers, so
     * events posted while the view was hidden are not lost.
     */
    @Subscribe(sticky = true)
    fun onEvent(event: BayTreeEvent) {
        eventProcessor.handleEvent(event)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == View.VISIBLE) {
            // EventBus throws if a subscriber registers twice, so registration is checked first.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } else {
            // Any non-visible state unregisters the view, so events arrive only while it is on
            // screen.
            EventBus.getDefault().unregister(this)
        }
    }

    override fun show() {
        setVisible(this, true)
    }

    override fun hide() {
        setVisible(this, false)
    }
}
