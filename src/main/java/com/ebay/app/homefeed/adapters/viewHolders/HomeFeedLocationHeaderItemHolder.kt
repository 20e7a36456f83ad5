/*
 * Binds the home-feed location header: an optional info icon that reports a JUST_FOR_YOU_CLICKED
 * interaction to the owner, and a location label that opens a location filter dialog. The label
 * shows the selected search locations, or, in current-location mode, a location resolved on a
 * background thread from the device's last known position (else the first search location id) and
 * posted back to the main thread. Dialog results that change the first location id are written to
 * StateUtils and LocationRepository before the label is refreshed. Result subscriptions are held
 * in a CompositeDisposable that unbind clears.
 */
package com.ebay.app.homefeed.adapters.viewHolders

import android.location.Location
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import views.setVisible
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.extensions.ignoreErrors
import com.ebay.app.common.extensions.subscribeWithHandler
import com.ebay.app.common.extensions.withDefaultScheduler
import com.ebay.app.common.fragments.dialogs.LocationFilterDialog
import com.ebay.app.common.utils.AppUtils
import com.ebay.app.common.utils.StateUtils
import com.ebay.app.common.utils.DeviceLocationProvider
import com.ebay.app.common.utils.DrawableUtils
import com.ebay.app.homefeed.adapters.ItemInteractionType
import com.ebay.app.homefeed.models.HomeFeedItem
import com.ebay.gumtree.au.R
import com.belrevex.messageBox.extensions.addTo
import filters.LocationFilterResult
import analytics.HomeFeedAnalytics
import io.reactivex.disposables.CompositeDisposable
import locations.LocationRepository
import java.util.concurrent.Executors

/**
 * showInfoIcon is read from app config once per holder; analytic can be swapped for a different
 * HomeFeedAnalytics instance.
 */
class HomeFeedLocationHeaderItemHolder(
    itemView: View,
    private val onItemClicked: (ItemInteractionType) -> Unit,
    private val showInfoIcon: Boolean = DefaultAppConfig.getInstance().shouldShowHomeFeedInfoIcon(),
    private val analytic: HomeFeedAnalytics = HomeFeedAnalytics(),
) : HomeFeedItemHolder(itemView) {

    private val headerIcon: ImageView = itemView.findViewById(R.id.home_feed_header_icon)
    private val locationText: TextView = itemView.findViewById(R.id.home_feed_location_text)
    private val disposables = CompositeDisposable()

    override fun bind(item: HomeFeedItem) {
        super.bind(item)

        // Visibility and tint are reapplied on every bind, so a recycled holder always matches the
        // current config.
        headerIcon.setVisible(showInfoIcon)

        headerIcon.setImageDrawable(DrawableUtils.getTintedDrawable(R.drawable.icon_info, R.color.home_feed_search_hint_text))

        headerIcon.setOnClickListener {
            onJustForYouClicked(it)
        }

        // Runs before the click listener is attached, refreshing the label from the repository
        // state on each bind.
        updateLocationText()

        locationText.setOnClickListener {
            onLocationTextClicked(it)
        }
    }

    override fun unbind() {
        super.unbind()
        // clear, unlike dispose, leaves the CompositeDisposable usable, so subscriptions made
        // after the next bind still register.
        disposables.clear()
    }

    private fun onJustForYouClicked(view: View) {
        onItemClicked(ItemInteractionType.JUST_FOR_YOU_CLICKED)
    }

    private fun onLocationTextClicked(view: View) {
        openFilterDialog()
    }

    private fun fetchCurrentLocation() {
        // Both values are read on the calling thread and passed in, so the background task only
        // queries LocationRepository.
        val lastKnownLocation = DeviceLocationProvider.getInstance().getLastKnownLocation()
        val currentLocationIds = LocationRepository.getInstance().getCurrentSearchLocationIds()

        // A fresh single-thread executor per call; shutdown lets the submitted task finish and
        // then ends the thread.
        Executors.newSingleThreadExecutor().apply {
            submit { resolveLocation(lastKnownLocation, currentLocationIds) }
            shutdown()
        }
    }

    // Uses the nearest known location to the device if available, otherwise the first selected search location.
    private fun resolveLocation(lastKnownLocation: Location?, currentLocationIds: List<String>) {
        if (lastKnownLocation != null) {
            // Expects the nearest-locations query to return at least one entry and takes the
            // closest one.
            val location = LocationRepository.getInstance()
                .get10NearestLocations(lastKnownLocation.latitude, lastKnownLocation.longitude).first()
            postLocationText(location)
        } else {
            val location = LocationRepository.getInstance()
                .get(currentLocationIds.first()) as com.ebay.app.common.location.models.Location
            postLocationText(location)
        }
    }

    private fun handleFilterDialogResult(dialog: LocationFilterDialog) {
        dialog.getResultSubject()
            .ignoreErrors()
            .withDefaultScheduler()
            .filter { it.getLocationIds()[0] != LocationRepository.getInstance().getCurrentSearchLocationIds()[0] }
            .subscribeWithHandler { filterResult ->
                applyFilterResult(filterResult)
                // Re-reads the flag just set by applyFilterResult, so the label goes either to
                // device resolution or to the new search locations.
                updateLocationText()
            }.addTo(disposables)
    }

    private fun openFilterDialog() {
        AppUtils.getFragmentActivity(itemView.context)?.let { activity ->
            LocationFilterDialog.newBuilder()
                .setLocationId(LocationRepository.getInstance().getCurrentSearchLocationIds()[0])
                .setCallerTag(HomeFeedLocationHeaderItemHolder::class.java.name)
                .setShowCurrentLocation(true)
                .build()
                .also {
                    // The subscription is added before the dialog is shown, and the impression
                    // event is sent only after show.
                    handleFilterDialogResult(it)

                    it.show(
                        activity,
                        activity.supportFragmentManager,
                        LocationFilterDialog::class.java.name
                    )
                    analytic.sendLocationFilterImpressionEvent()
                }
        }
    }

    private fun applyFilterResult(result: LocationFilterResult) {
        // A non-blank current-location name turns on current-location mode; a null or blank name
        // turns it off.
        StateUtils().setUsingCurrentLocation(!result.getCurrentLocationName().isNullOrBlank())
        LocationRepository.getInstance().setCurrentSearchLocationIds(result.getLocationIds())
    }

    private fun updateLocationText() {
        val stateUtils = StateUtils()
        // In current-location mode the label is filled asynchronously, otherwise synchronously
        // from the selected locations.
        if (stateUtils.isUsingCurrentLocation()) {
            fetchCurrentLocation()
        } else {
            locationText.setText(AppUtils.getLocationDisplayText(LocationRepository.getInstance().getCurrentSearchLocations()))
        }
    }

    // The location is resolved on a background thread; the text has to be set on the main thread.
    private fun postLocationText(location: com.ebay.app.common.location.models.Location) {
        Handler(Looper.getMainLooper()).post {
            setLocationText(location)
        }
    }

    private fun setLocationText(location: com.ebay.app.common.location.models.Location) {
        // Wraps the single location in a list so it goes through the same formatter as the search
        // locations.
        locationText.setText(AppUtils.getLocationDisplayText(listOf(location)))
    }
}
