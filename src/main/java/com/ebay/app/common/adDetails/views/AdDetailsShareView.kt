/*
 * Shows a vertical row of share buttons for an ad and turns each click into a ShareRequest posted
 * on the default EventBus, leaving the sharing itself to whoever subscribes to that event. The
 * view starts hidden. Each per-app button is switched on or off through its paired show and hide
 * methods. While its window is visible, the view also listens for a sticky AdDetailsErrorEvent and
 * passes that event's ad to the AdDetailsSharePresenter built around it.
 */
package com.ebay.app.common.adDetails.views

import android.content.ActivityNotFoundException
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import com.ebay.app.R
import com.ebay.app.common.adDetails.views.presenters.AdDetailsSharePresenter
import com.ebay.app.common.models.ad.Ad
import events.AdDetailsErrorEvent
import events.ShareRequest
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AdDetailsShareView : LinearLayout {
    private lateinit var presenter: AdDetailsSharePresenter
    private lateinit var facebookButton: ImageButton
    private lateinit var whatsappButton: ImageButton
    private lateinit var messengerButton: ImageButton
    private lateinit var shareButton: ImageButton
    private var ad: Ad? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    /**
     * All three constructors call this. Inflating with attachToRoot true adds the layout's
     * children straight into this LinearLayout, so the findViewById lookups below find them. The
     * lateinit buttons must be assigned before any show or hide method runs.
     */
    private fun init(context: Context) {
        orientation = VERTICAL
        visibility = GONE
        LayoutInflater.from(context).inflate(R.layout.ad_details_share, this, true)

        presenter = AdDetailsSharePresenter(this)
        facebookButton = findViewById(R.id.facebookShareButton)
        whatsappButton = findViewById(R.id.whatsappShareButton)
        messengerButton = findViewById(R.id.messengerShareButton)
        shareButton = findViewById(R.id.genericShareButton)
        setupShareButton()
    }

    /**
     * The generic button is wired once and stays active. Its request is flagged as a generic share
     * and carries no package name.
     */
    private fun setupShareButton() {
        shareButton.setOnClickListener {
            val shareRequest = ShareRequest()
            shareRequest.genericShare = true
            EventBus.getDefault().post(shareRequest)
        }
    }

    private fun shareViaFacebook(v: View) {
        startSharePackage("com.facebook.katana")
    }

    private fun shareViaWhatsapp(v: View) {
        startSharePackage("com.whatsapp")
    }

    private fun shareViaMessenger(v: View) {
        startSharePackage("com.facebook.orca")
    }

    /**
     * Every per-app click posts a fresh ShareRequest that carries only the target package name.
     */
    private fun startSharePackage(appPackage: String) {
        try {
            val shareRequest = ShareRequest()
            shareRequest.packageName = appPackage
            EventBus.getDefault().post(shareRequest)
        } catch (e: ActivityNotFoundException) {
        }
    }

    fun hideFacebookButton() {
        facebookButton.visibility = GONE
        facebookButton.setOnClickListener(null)
    }

    /**
     * Each show method pairs VISIBLE with a click listener, and each hide method pairs GONE with a
     * null listener, so a hidden button never keeps a handler.
     */
    fun showFacebookButton() {
        facebookButton.visibility = VISIBLE
        facebookButton.setOnClickListener { shareViaFacebook(it) }
    }

    fun hideWhatsappButton() {
        whatsappButton.visibility = GONE
        whatsappButton.setOnClickListener(null)
    }

    fun showWhatsappButton() {
        whatsappButton.visibility = VISIBLE
        whatsappButton.setOnClickListener { shareViaWhatsapp(it) }
    }

    fun hideMessengerButton() {
        messengerButton.visibility = GONE
        messengerButton.setOnClickListener(null)
    }

    fun showMessengerButton() {
        messengerButton.visibility = VISIBLE
        messengerButton.setOnClickListener { shareViaMessenger(it) }
    }

    /**
     * Because the subscription is sticky, the most recent AdDetailsErrorEvent is delivered as soon
     * as this view registers, even if it was posted earlier.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: AdDetailsErrorEvent) {
        // A null ad clears the stored ad but skips the presenter, so the presenter keeps any ad it
        // already had.
        ad = event.ad?.also {
            presenter.setAd(it)
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        val bus = EventBus.getDefault()
        // Subscribed to the event bus only while the window is visible
        if (visibility == View.VISIBLE) {
            // EventBus throws if the same subscriber registers twice, and the window can report
            // VISIBLE more than once.
            if (!bus.isRegistered(this)) {
                bus.register(this)
            }
        } else {
            bus.unregister(this)
        }
    }
}
