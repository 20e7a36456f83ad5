package com.ebay.app.contactPoster.actions

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.network.CapiServiceFactory
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.networking.CapiServiceJava
import com.ebay.app.common.utils.AppInstance2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import logging.Logger
import retrofit2.HttpException

/**
 * Resolves the contact of an ad's poster. For a phone call it asks CAPI to reveal the ad's number
 * (ads/phone/{adId}) and hands back a tel: URI; the number on the ad is the fallback when the
 * reveal returns none. An ad whose number could not be found is remembered, so the action is no
 * longer offered for it. One shared instance: [release] cancels the requests in flight and refuses
 * new ones until [resume].
 */
class ContactAction internal constructor(
    private val serviceProvider: () -> CapiServiceJava = { CapiServiceFactory().createCapiService() }
) {
    enum class ContactActionType {
        PHONE_CALL
    }

    /** Callbacks of [requestContact]. */
    interface Callback {
        fun onPhoneUriReceived(uri: Uri?)
        fun showProgress()
        fun onPhoneUnavailable()

        /** The server refused to reveal the number to this user (sign-in or terms needed first). */
        fun onRequestPhone()
    }

    /** Callbacks of [perform] with a callback. */
    interface ContactActionCallback {
        fun onActionCanceled()
        fun onContactUnavailable()
        fun onContactAvailable(contactUri: Uri?)
        fun onSignInRequired()
    }

    /** Callbacks of [perform] with a listener; the URI is handed over before success or error. */
    interface ContactActionListener {
        fun onSuccess()
        fun onError()
        fun onCancel()
        fun onUriResolved(uri: Uri?)
    }

    companion object {
        private val TAG = Logger.tagFor(ContactAction::class.java)
        private val sharedInstance: ContactAction by lazy { ContactAction() }

        @JvmStatic
        fun getInstance(): ContactAction = sharedInstance
    }

    private val service: CapiServiceJava by lazy { serviceProvider() }
    private var disposables = CompositeDisposable()
    private var released = false

    /** Ids of ads whose number could not be revealed. */
    private val unavailableAdIds = HashSet<String>()

    /** Revealed phone URIs by ad id, so the number is asked for once per ad. */
    private val phoneUris = HashMap<String, Uri>()

    fun isActionAvailable(ad: Ad, type: ContactActionType): Boolean = when (type) {
        ContactActionType.PHONE_CALL -> ad.id.isNotEmpty() && ad.id !in unavailableAdIds
    }

    fun requestContact(ad: Ad, type: ContactActionType, callback: Callback) {
        if (released) return
        callback.showProgress()
        resolve(ad, type, object : Resolution {
            override fun onUri(uri: Uri) = callback.onPhoneUriReceived(uri)
            override fun onUnavailable() = callback.onPhoneUnavailable()
            override fun onRefused() = callback.onRequestPhone()
            override fun onCanceled() = callback.onPhoneUriReceived(null)
        })
    }

    fun perform(ad: Ad, type: ContactActionType, callback: ContactActionCallback) {
        resolve(ad, type, object : Resolution {
            override fun onUri(uri: Uri) = callback.onContactAvailable(uri)
            override fun onUnavailable() = callback.onContactUnavailable()
            override fun onRefused() = callback.onSignInRequired()
            override fun onCanceled() = callback.onActionCanceled()
        })
    }

    /**
     * With [dial] the dialer is opened with the resolved number (the user still places the call),
     * and success means it opened.
     */
    fun perform(ad: Ad, dial: Boolean, type: ContactActionType, listener: ContactActionListener) {
        resolve(ad, type, object : Resolution {
            override fun onUri(uri: Uri) {
                listener.onUriResolved(uri)
                if (!dial || dialPhone(uri)) listener.onSuccess() else listener.onError()
            }
            override fun onUnavailable() = listener.onError()
            override fun onRefused() = listener.onError()
            override fun onCanceled() = listener.onCancel()
        })
    }

    /** Cancels the requests in flight; their callbacks are not called. */
    fun release() {
        released = true
        disposables.dispose()
    }

    fun resume() {
        if (released) {
            released = false
            disposables = CompositeDisposable()
        }
    }

    private interface Resolution {
        fun onUri(uri: Uri)
        fun onUnavailable()
        fun onRefused()
        fun onCanceled()
    }

    private fun resolve(ad: Ad, type: ContactActionType, resolution: Resolution) {
        if (released) {
            resolution.onCanceled()
            return
        }
        if (!isActionAvailable(ad, type)) {
            resolution.onUnavailable()
            return
        }
        val adId = ad.id
        phoneUris[adId]?.let {
            resolution.onUri(it)
            return
        }
        disposables.add(
            service.getRevealPhoneNumber(adId)
                .map { raw -> raw.phone?.local?.takeIf { it.isNotBlank() } ?: raw.phone?.international.orEmpty() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ revealed ->
                    val number = revealed.ifBlank { ad.phoneNumber.orEmpty() }
                    if (number.isBlank()) {
                        unavailableAdIds.add(adId)
                        resolution.onUnavailable()
                    } else {
                        val uri = Uri.fromParts("tel", number.trim(), null)
                        phoneUris[adId] = uri
                        resolution.onUri(uri)
                    }
                }, { error ->
                    Logger.error(TAG, "Could not reveal the phone number of ad $adId", error)
                    val code = (error as? HttpException)?.code()
                    when {
                        code == 401 || code == 403 -> resolution.onRefused()
                        // The reveal failed for another reason: the number on the ad, if any, still serves.
                        !ad.phoneNumber.isNullOrBlank() -> resolution.onUri(Uri.fromParts("tel", ad.phoneNumber.trim(), null))
                        else -> resolution.onUnavailable()
                    }
                })
        )
    }

    private fun dialPhone(uri: Uri): Boolean {
        val intent = Intent(Intent.ACTION_DIAL, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            AppInstance2.getInstance().startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            Logger.error(TAG, "Attempt to dial on a device which does not support phone", e)
            false
        }
    }
}
