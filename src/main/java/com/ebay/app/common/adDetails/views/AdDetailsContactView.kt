/*
 * A contact view that hands its ad, its lifecycle calls and its bus events to an
 * `AdDetailsContactPresenter`. It subscribes to the default `EventBus` in `onResume` and
 * unsubscribes in `onPause`, so bus events reach the presenter only while resumed. A sticky
 * `AdDetailsLoadedEvent` supplies the latest loaded ad on each registration, and `setAd` can
 * supply one directly. Gallery mode is kept locally and pushed into the bound contact view.
 */
package com.ebay.app.common.adDetails.views

import app.addetails.AdDetailsContactPresenter
import app.ads.model2.AdDetailsLoadedEvent
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.ebay.app.common.activities.LifecycleActivity
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.contactPoster.actions.ContactPosterHelper
import app.events.ContactEvent
import contactevents.ContactFormEvent
import databinding.AdDetailsContactViewBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AdDetailsContactView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle), LifecycleActivity {

    /**
     * Inflates the layout with this view as the parent.
     */
    private val binding = AdDetailsContactViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The main-looper `Handler` makes anything the presenter posts run on the UI thread.
     */
    private val presenter = AdDetailsContactPresenter(
        ContactPosterHelper(context),
        Handler(Looper.getMainLooper()),
    )

    /**
     * Initializers run in declaration order: the presenter exists before addObserver, which
     * replays the lifecycle events already passed (up to ON_RESUME) to this view.
     */
    init {
        lifecycle.addObserver(this)
    }

    fun start() = presenter.start()
    fun stop() = presenter.stop()
    fun reset() = presenter.reset()

    override fun onDestroy() {
        // The presenter is torn down before the interface's default `onDestroy` runs.
        presenter.destroy()
        super<LifecycleActivity>.onDestroy()
    }

    /**
     * Being sticky, the last posted `AdDetailsLoadedEvent` is delivered as soon as `onResume`
     * registers. An ad loaded before the view resumed therefore still reaches the presenter.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: AdDetailsLoadedEvent) = presenter.setAd(event.ad)

    override fun onPause() {
        super<LifecycleActivity>.onPause()
        // Unregistering first means no contact or ad events arrive while the presenter is paused.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        presenter.pause()
    }

    override fun onResume() {
        super<LifecycleActivity>.onResume()
        // `EventBus` throws if a subscriber registers twice, so repeated resumes must check first.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        presenter.resume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun onStart() {
        super<LifecycleActivity>.onStart()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onStop() {
        super<LifecycleActivity>.onStop()
    }

    fun setAd(ad: Ad) = presenter.setAd(ad)

    private var galleryModeInternal: Boolean = false
    var galleryMode: Boolean
        get() = galleryModeInternal
        set(value) {
            // The setter pushes the value to the contact view every time, even when it is
            // unchanged.
            galleryModeInternal = value
            binding.contactView.setGalleryMode(value)
        }

    /**
     * This handler is not sticky, so only form events posted while the view is resumed are
     * handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ContactFormEvent) = presenter.handleContactFormEvent(event)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ContactEvent) = presenter.handleContactEvent(event)
}
