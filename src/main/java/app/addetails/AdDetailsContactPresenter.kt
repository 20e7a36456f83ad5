package app.addetails

import android.os.Handler
import app.events.ContactEvent
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.contactPoster.actions.ContactPosterHelper
import contactevents.ContactFormEvent

/**
 * Presenter of AdDetailsContactView. It holds the ad of the page and routes the contact requests
 * the view receives from the bus to [contactPosterHelper]: a [ContactEvent] from the contact buttons
 * right away, a [ContactFormEvent] once the ad is known and the view is resumed. The form request
 * runs through [handler], so it starts after the current event delivery has finished.
 */
class AdDetailsContactPresenter(
    private val contactPosterHelper: ContactPosterHelper,
    private val handler: Handler,
) {
    private var ad: Ad? = null

    /** Contact method of a form request that has not run yet; a newer request replaces it. */
    private var pendingMethod: Ad.ContactMethod? = null

    private var resumed = false

    private val pendingContact = Runnable { runPendingContact() }

    /** The helper listens on the bus (EULA dialog results) from here until [stop]. */
    fun start() = contactPosterHelper.registerEventBus()

    fun stop() {
        handler.removeCallbacks(pendingContact)
        contactPosterHelper.unregisterEventBus()
    }

    /** Forgets the ad and any waiting form request, e.g. before the view shows another ad. */
    fun reset() {
        handler.removeCallbacks(pendingContact)
        ad = null
        pendingMethod = null
    }

    fun resume() {
        resumed = true
        // Registers the helper again if it was stopped and resumes its ContactAction.
        contactPosterHelper.registerEventBus()
        schedulePendingContact()
    }

    /** A form request that has not run yet stays pending until the next [resume]. */
    fun pause() {
        resumed = false
        handler.removeCallbacks(pendingContact)
    }

    fun destroy() {
        reset()
        contactPosterHelper.unregisterEventBus()
        contactPosterHelper.release()
    }

    fun setAd(ad: Ad) {
        this.ad = ad
        schedulePendingContact()
    }

    fun handleContactEvent(event: ContactEvent) = contactPosterHelper.handleContactEvent(event)

    fun handleContactFormEvent(event: ContactFormEvent) {
        pendingMethod = event.contactMethod
        schedulePendingContact()
    }

    private fun schedulePendingContact() {
        if (resumed && ad != null && pendingMethod != null) {
            handler.removeCallbacks(pendingContact)
            handler.post(pendingContact)
        }
    }

    private fun runPendingContact() {
        val currentAd = ad ?: return
        val method = pendingMethod ?: return
        pendingMethod = null
        contactPosterHelper.handleContact(currentAd, method, null)
    }
}
