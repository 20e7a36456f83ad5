/*
 * Shows the meet-me form, with date, time and location fields, a map and a send button, and acts
 * as the view for MeetMeHubFragmentPresenter. Clicks go to the presenter, which calls back through
 * the MeetMeHubView methods to fill fields, show errors, open pickers or mark the map. Chosen
 * values and the send action go through the host MeetMeHubActivity, whose meetMeRequest is the
 * shared state.
 */
package com.belrevex.messageBox.meetme.hub

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.belrevex.messageBox.R
import com.belrevex.messageBox.extensions.addMarker
import com.belrevex.messageBox.extensions.addTo
import com.belrevex.messageBox.extensions.createViewForFragment
import com.belrevex.messageBox.extensions.setupMap
import com.belrevex.messageBox.extensions.subscribeSafelyObservable
import com.belrevex.messageBox.extensions.toLatLng
import com.belrevex.messageBox.models.GeoLocation
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.disposables.CompositeDisposable

import java.util.Calendar
import java.util.Calendar.DAY_OF_MONTH
import java.util.Calendar.HOUR_OF_DAY
import java.util.Calendar.MINUTE
import java.util.Calendar.MONTH
import java.util.Calendar.YEAR
import java.util.concurrent.TimeUnit

import presenter.Presenter

internal class MeetMeHubFragment : Fragment(), Presenter, MeetMeHubView {

    /**
     * Null until the callback in initMap delivers it, so showLocation and animateToLocation do
     * nothing before then.
     */
    private var googleMap: GoogleMap? = null

    private val layout = MeetMeHubFragmentLayout()
    private val presenter = MeetMeHubFragmentPresenter(this)
    /**
     * Holds the click subscriptions made in onStart. They are cleared, not disposed, in onStop, so
     * the container can be reused on the next start.
     */
    private val disposables = CompositeDisposable()

    override fun getDisposable(): CompositeDisposable = disposables

    /**
     * Records the chosen id on the activity's shared request, and does nothing if the host is
     * another activity.
     */
    override fun onItemSelected(id: Long) {
        (activity as? MeetMeHubActivity)?.run {
            meetMeRequest.selectItem(id)
        }
    }

    override fun initMap() {
        with(layout.mapView) {
            b(null)
            a {
                // The map is stored and set up before onAddressTextChanged runs, so showLocation
                // or animateToLocation called from then on find a non-null map.
                googleMap = it
                googleMap?.setupMap()
                presenter.onAddressTextChanged()
            }
        }
    }

    /**
     * Opens on today's date and passes the picked values to the presenter with a zero-based month,
     * as in Calendar, so 5 March arrives as (year, 2, 5).
     */
    override fun showDatePicker() {
        val calendar = Calendar.getInstance()
        context?.let {
            DatePickerDialog(
                it,
                DatePickerDialog.OnDateSetListener { _, year, month, day ->
                    calendar.run {
                        set(YEAR, year)
                        set(MONTH, month)
                        set(DAY_OF_MONTH, day)
                    }
                    presenter.onDateChanged(year, month, day)
                },
                calendar.get(YEAR),
                calendar.get(MONTH),
                calendar.get(DAY_OF_MONTH)
            ).show()
        }
    }

    /**
     * Opens at the current time, using 24-hour mode when the device setting asks for it; hourOfDay
     * runs from 0 to 23, so 3 pm arrives as 15.
     */
    override fun showTimePicker() {
        val calendar = Calendar.getInstance()
        context?.let {
            TimePickerDialog(
                it,
                { _, hourOfDay, minute ->
                    calendar.run {
                        set(HOUR_OF_DAY, hourOfDay)
                        set(MINUTE, minute)
                    }
                    presenter.onTimeChanged(hourOfDay, minute)
                },
                calendar.get(HOUR_OF_DAY),
                calendar.get(MINUTE),
                DateFormat.is24HourFormat(context)
            ).show()
        }
    }

    /**
     * Empty when the fragment is detached or its host is not a MeetMeHubActivity.
     */
    override fun getAddress(): String = (activity as? MeetMeHubActivity)?.meetMeRequest?.place ?: ""

    override fun showAddressError(error: Int?) {
        // A null id gives empty error text. Otherwise the resource is resolved through the
        // context, and a detached fragment also gets empty text. The time and date variants follow
        // the same rule.
        layout.spokeLocation.error = if(error == null) "" else context?.getString(error).orEmpty()
    }

    override fun setTime(time: String) {
        layout.spokeTime.setText(time)
    }

    override fun showLocation(location: GeoLocation) {
        googleMap?.run {
            addMarker(toLatLng(location))
        }
    }

    override fun animateToLocation(location: GeoLocation) {
        googleMap?.run {
            // Builds a camera update centred on the location at zoom 15 and hands it to the map.
            f(CameraUpdateFactory.newLatLngZoom(toLatLng(location), 15f))
        }
    }

    override fun setDay(day: String) {
        layout.spokeDate.setText(day)
    }

    override fun setAddress(address: String) {
        layout.spokeLocation.setText(address)
    }

    override fun onSendClicked() {
        (activity as? MeetMeHubActivity)?.sendMeetMeMessage()
    }

    override fun openLocationPicker() {
        (activity as? MeetMeHubActivity)?.showLocationPicker()
    }

    override fun showTimeError(error: Int?) {
        layout.spokeTime.error = if(error == null) "" else context?.getString(error).orEmpty()
    }

    override fun showDateError(error: Int?) {
        layout.spokeDate.error = if(error == null) "" else context?.getString(error).orEmpty()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Sets the host's title each time the view is built, then creates the view from the
        // layout, passing this fragment.
        activity?.setTitle(getString(R.string.mb_string_meetme_hub__title))
        return createViewForFragment(layout, this)
    }

    override fun onDestroy() {
        detachPresenter()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // The presenter starts before the click streams exist, so no click reaches it first.
        presenter.onViewStart()
        with(layout.spokeTime) {
            // throttleFirst keeps the first click in each one-second window and drops the rest, so
            // a double tap opens only one picker. The other three views use the same guard.
            clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeSafelyObservable { presenter.onTimeClick() }
                .addTo(getDisposable())
        }
        with(layout.spokeDate) {
            clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeSafelyObservable { presenter.onDateClick() }
                .addTo(getDisposable())
        }
        with(layout.spokeLocation) {
            clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeSafelyObservable { presenter.onLocationClick() }
                .addTo(getDisposable())
        }
        with(layout.sendMeetmeButton) {
            clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeSafelyObservable { presenter.onSubmit() }
                .addTo(getDisposable())
        }
    }

    override fun onStop() {
        // Ends the presenter's view work and drops every click subscription, matching onStart so
        // that a restart does not subscribe twice.
        presenter.onDestroyView()
        disposables.clear()
        super.onStop()
    }

    companion object Factory {
        fun newInstance() = MeetMeHubFragment()
    }
}
