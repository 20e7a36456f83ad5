/*
 * Shows an ad's address row, which AddressPresenter drives through the AddressPresenter.View
 * callbacks. The presenter chooses the click behaviour. The normal mode opens the ad's own map
 * intent, or shows a toast if it cannot. The restricted mode opens ViewAddressLocationActivity
 * with parsed coordinates. The third mode turns clicks off. The ad reaches the presenter from
 * sticky AdDetailsErrorEvent posts, which are received only while the view is visible.
 */
package com.ebay.app.common.adDetails.views

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.ebay.app.R
import com.ebay.app.common.adDetails.views.presenters.AddressPresenter
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.repositories.AdTrackingRepository
import com.ebay.app.common.utils.ToastUtils
import com.ebay.app.search.activities.ViewAddressLocationActivity
import events.AdDetailsErrorEvent
import logging.LogUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AdDetailsAddressView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), AddressPresenter.View {

    private val logTag = LogUtils.makeTag(AdDetailsAddressView::class.java)
    private val presenter: AddressPresenter

    init {
        // The layout is inflated into this view before the presenter is built, so the address
        // views already exist once callbacks start.
        LayoutInflater.from(context).inflate(R.layout.ad_details_address, this, true)
        presenter = AddressPresenter(this)
    }

    // region Callbacks
    override fun setAddressText(addressText: String?) {
        // The safe call makes this a no-op if the layout has no addressText view.
        findViewById<TextView>(R.id.addressText)?.text = addressText
    }

    override fun setMapClickListener(ad: Ad?) {
        setOnClickListener {
            val mapIntent = ad?.mapIntent
            // The map opens only if some activity resolves the intent, the ad is present and
            // hasAddressLocation holds. Otherwise the user gets the map error toast.
            if (mapIntent?.resolveActivity(context.packageManager) != null && ad != null && hasAddressLocation(ad)) {
                trackAddressClick(ad)
                context.startActivity(mapIntent)
            } else {
                showMapError()
            }
        }
    }

    override fun setRestrictedMapClickListener(ad: Ad?) {
        setOnClickListener {
            // Both coordinates must parse as Double. If either is missing or not numeric, such as
            // "abc", the tap does nothing and no toast is shown.
            val latitude = ad?.addressLatitude?.toDoubleOrNull()
            val longitude = ad?.addressLongitude?.toDoubleOrNull()
            if (ad != null && latitude != null && longitude != null) {
                trackAddressClick(ad)
                startRestrictedMapActivity(ad, latitude, longitude)
            }
        }
    }

    override fun disableClick() {
        // Clearing the listener alone would leave the row clickable, so every click flag is reset
        // as well.
        setOnClickListener(null)
        isClickable = false
        isLongClickable = false
        isFocusable = false
    }

    override fun setIconAndTextColor(colorResId: Int) {
        val context = context
        val iconAndTextColor = ContextCompat.getColor(context, colorResId)
        findViewById<TextView>(R.id.addressText)?.setTextColor(iconAndTextColor)
        // SRC_ATOP tints the icon with the same colour as the text.
        findViewById<ImageView>(R.id.addressIcon)?.setColorFilter(iconAndTextColor, PorterDuff.Mode.SRC_ATOP)
    }

    override fun updateAddress() {
        presenter.updateAddress()
    }
    // endregion

    // region Helpers
    private fun hasAddressLocation(ad: Ad): Boolean {
        // Any one non-empty field is enough. A coordinate equal to the string "0.0" counts as
        // absent. For example, latitude "0.0", longitude "0.0" and empty zip, city and state give
        // false.
        return (!TextUtils.isEmpty(ad.addressLatitude) && ad.addressLatitude != "0.0")
                || (!TextUtils.isEmpty(ad.addressLongitude) && ad.addressLongitude != "0.0")
                || !TextUtils.isEmpty(ad.addressZipCode)
                || !TextUtils.isEmpty(ad.addressCity)
                || !TextUtils.isEmpty(ad.addressState)
    }

    fun showMapError() {
        ToastUtils.showToast(resources.getString(R.string.StartMapError), Toast.LENGTH_LONG)
    }

    fun startRestrictedMapActivity(ad: Ad?, latitude: Double, longitude: Double) {
        if (ad != null) {
            Log.d(logTag, "startRestrictedMapActivity with lat/lng: $latitude, $longitude")

            val intent = Intent()
            intent.setClass(context, ViewAddressLocationActivity::class.java)
            // Latitude, longitude and title travel in a nested Bundle stored under the "args"
            // extra.
            intent.putExtra("args", buildLocationBundle(latitude, longitude, ad.title))
            context.startActivity(intent)
        }
    }
    // endregion

    // region EventBus
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: AdDetailsErrorEvent) {
        // Because the subscription is sticky, the latest ad is delivered again each time the view
        // registers.
        presenter.setAd(event.ad)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        val eventBus = EventBus.getDefault()
        if (visibility == View.VISIBLE) {
            // Registering twice would throw, so the call is guarded.
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this)
            }
        } else {
            eventBus.unregister(this)
        }
    }
    // endregion

    private fun buildLocationBundle(latitude: Double, longitude: Double, title: String) = Bundle().apply {
        putDouble("latitude", latitude)
        putDouble("longitude", longitude)
        putString("title", title)
    }

    private fun trackAddressClick(ad: Ad) {
        // Logs an address tap for this ad id. Both click paths call it before starting the map
        // screen.
        AdTrackingRepository.getInstance().track(ad.id, AdTrackingRepository.TrackingTypeHolder.AddressTapTrackingType)
    }
}
