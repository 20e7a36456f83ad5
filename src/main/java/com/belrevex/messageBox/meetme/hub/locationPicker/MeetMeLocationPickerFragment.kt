/*
 * A screen where the user picks a meeting address on a map or types it in, acting as the view for
 * MeetMeLocationPickerPresenter. The start address comes from the hosting MeetMeHubActivity's
 * meetMeRequest, and finishWithAddress writes the chosen address back before leaving. User events
 * from the keyboard, the set-location button and the clear button are throttled and sent to the
 * presenter. The presenter in turn drives the screen through the overridden callbacks: loading,
 * error text, hint, address text and camera moves. The map arrives asynchronously in initMap, so
 * every map call is null-safe and does nothing until it is set.
 */
package com.belrevex.messageBox.meetme.hub.locationPicker

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.belrevex.messageBox.R
import com.belrevex.messageBox.extensions.addTo
import com.belrevex.messageBox.extensions.createViewForFragment
import com.belrevex.messageBox.extensions.moveCamera
import com.belrevex.messageBox.extensions.setVisible
import com.belrevex.messageBox.extensions.subscribeSafelyObservable
import com.belrevex.messageBox.extensions.toGeoLocation
import com.belrevex.messageBox.extensions.toLatLng
import com.belrevex.messageBox.meetme.hub.MeetMeHubActivity
import com.belrevex.messageBox.models.GeoLocation
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMapOptions
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.widget.editorActions
import io.reactivex.disposables.CompositeDisposable
import base.Presenter
import java.util.concurrent.TimeUnit

class MeetMeLocationPickerFragment : Fragment(), Presenter, MeMessage {

    companion object {
        /**
         * Matched in onRequestPermissionsResult to pick out this fragment's own location request.
         */
        private const val LOCATION_PERMISSION_REQUEST_CODE = 458

        fun create() = MeetMeLocationPickerFragment()
    }

    private val layout = MeetMeLocationPickerFragmentLayout()
    /**
     * Lazy, so the presenter is built on first use in onCreate and receives this fragment as its
     * view.
     */
    private val presenter: MeetMeLocationPickerPresenter by lazy { MeetMeLocationPickerPresenter(this) }
    private val disposables = CompositeDisposable()
    private var map: GoogleMap? = null
    /**
     * While false, the next camera callback in initMap is swallowed. Any callback sets it to true,
     * and animateToLocation resets it.
     */
    private var initialCameraSet = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.setInitialSearchQuery(getInitialAddress())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        activity?.title = getString(R.string.mb_string_meetme_hub_spoke_location)
        return layout.createViewForFragment(this)
    }

    private fun getInitialAddress(): String {
        // Falls back to an empty string when the host is not a MeetMeHubActivity or it has no
        // request.
        return (activity as? MeetMeHubActivity)?.meetMeRequest?.getAddress() ?: ""
    }

    override fun onDestroy() {
        layout.mapView.c()
        releaseMapResources()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            // A cancelled request can return an empty array; in that case, or on denial, the
            // my-location layer stays off.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                enableMyLocation()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        layout.mapView.f()
    }

    override fun onStart() {
        super.onStart()
        // The presenter is started before the UI subscriptions exist, and presenter.onDestroy in
        // onStop closes the pair.
        presenter.onStart()
        layout.mapView.g()
        layout.locationInput
            .editorActions()
            .filter { it == EditorInfo.IME_ACTION_DONE }
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeSafelyObservable {
                // The text is read when the event fires, not when the subscription is made.
                presenter.onAddressEntered(layout.locationInput.text.toString())
            }.addTo(getDisposable())

        layout.setLocationButton
            .clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeSafelyObservable {
                presenter.onSetLocationClick(layout.locationInput.text.toString())
            }.addTo(getDisposable())

        layout.clearInputButton
            .clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeSafelyObservable {
                presenter.onAddressCleared()
            }.addTo(getDisposable())
    }

    override fun onStop() {
        layout.mapView.h()
        presenter.onDestroy()
        super.onStop()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        layout.mapView.d()
    }

    override fun onPause() {
        layout.mapView.e()
        super.onPause()
    }

    /**
     * Both callers here reach this only once fine-location permission is held, which the lint
     * suppression depends on.
     */
    @SuppressLint("MissingPermission")
    fun enableMyLocation() {
        map?.uiSettings?.c(true)
        map?.h(true)
    }

    private fun checkLocationPermission() {
        // A null context (fragment detached) means neither the request nor the enable happens.
        context?.let {
            if (ContextCompat.checkSelfPermission(
                    it,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // The answer comes back asynchronously through onRequestPermissionsResult.
                requestLocationPermission()
            } else {
                enableMyLocation()
            }
        }
    }

    private fun requestLocationPermission() {
        requestPermissions(
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
            LOCATION_PERMISSION_REQUEST_CODE
        )
    }

    override fun getDisposable() = disposables

    /**
     * If the host is not a MeetMeHubActivity, the address is dropped, but the screen still closes.
     */
    override fun finishWithAddress(address: String) {
        (activity as? MeetMeHubActivity)?.meetMeRequest?.setAddress(address)
        activity?.onBackPressed()
    }

    override fun setLoading(loading: Boolean) {
        layout.progressBar.setVisible(loading)
    }

    override fun setTextRes(textRes: Int?) {
        // Null clears the error line; any other value is a string resource id.
        if (textRes == null) {
            layout.errorText.text = null
        } else {
            layout.errorText.setText(textRes)
        }
    }

    override fun clearMap() {
        map?.c()
    }

    override fun initMap() {
        layout.mapView.b(null)

        layout.mapView.a { googleMap ->
            map = googleMap

            // The presenter is told before the UI settings and permission check below are applied,
            // but map is already assigned.
            presenter.onMapReady()

            map?.let {
                val options = GoogleMapOptions()
                options.C2(false)
                it.g(options.y2())
            }
            map?.uiSettings?.b(false)
            map?.uiSettings?.e(true)

            checkLocationPermission()

            map?.i {
                val location = map?.cameraPosition?.target?.toGeoLocation()
                // The first callback after a programmatic camera move is not reported
                if (initialCameraSet && location != null) {
                    presenter.onMapCenterChanged(location)
                }
                initialCameraSet = true
            }
        }
    }

    override fun setButtonsEnabled(enabled: Boolean) {
        // Only the clear button follows this flag; the set-location button is left as it is.
        layout.clearInputButton.setVisible(enabled)
    }

    override fun setHintText(hint: Int?) {
        // A null id clears the hint.
        layout.locationInput.hint = hint?.let { getString(it) }
    }

    override fun setAddressText(address: String) {
        layout.locationInput.setText(address)
    }

    override fun showLocation(location: GeoLocation) {
        // Unlike animateToLocation, this leaves initialCameraSet unchanged.
        map?.c()
        map?.moveCamera(location.toLatLng())
    }

    override fun animateToLocation(zoom: Float, location: GeoLocation) {
        // Marks the callback caused by this animation to be skipped, so it is not mistaken for a
        // user move.
        initialCameraSet = false
        map?.f(CameraUpdateFactory.newLatLngZoom(location.toLatLng(), zoom))
    }

    override fun hideKeyboard() {
        (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(layout.locationInput.windowToken, 0)
    }
}
