/*
 * A frame layout that inflates the cross-listing layout, starts hidden, and passes each PostEvent
 * from the default EventBus to its presenter. The presenter answers through the
 * CrossListingContract by calling show, hide or setClickListener. The view subscribes only while
 * its window is visible, and the subscription is sticky, so the latest event posted earlier
 * arrives as soon as it registers. Tapping the call-to-action text opens the given URL with an
 * ACTION_VIEW intent.
 */
package com.ebay.app.postAd

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.ebay.app.R
import postevents.PostEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class CamsCrossListingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), CamsCrossListingPresenter.CrossListingContract {

    val presenter: CamsCrossListingPresenter = CamsCrossListingPresenter(this)

    init {
        View.inflate(getContext(), R.layout.cams_cross_listing, this)
        // It stays GONE until the presenter calls show in response to an event.
        hide()
    }

    @Subscribe(sticky = true)
    fun onEvent(event: PostEvent) {
        presenter.handleEvent(event)
    }

    override fun show() {
        visibility = VISIBLE
    }

    override fun hide() {
        visibility = GONE
    }

    override fun setClickListener(url: String) {
        val crossListingUrl = url

        findViewById<View?>(R.id.cams_cross_listing_cta_textview)?.setOnClickListener {
            openUrl(crossListingUrl, this@CamsCrossListingView, it)
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == VISIBLE) {
            // EventBus throws if the same subscriber registers twice, and this callback can fire
            // repeatedly.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } else {
            EventBus.getDefault().unregister(this)
        }
    }

    companion object {
        private fun openUrl(url: String, view: CamsCrossListingView, clickedView: View) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            view.context.startActivity(intent)
        }
    }
}
