/*
 * Presents the home feed screen by turning location, permission, login-hint and connectivity
 * events into calls on a HomeFeedView. Location state spans two repositories: LocationRepository2
 * keeps the current and committed search ids, and the committed id is copied into
 * LocationRepository so both agree. When the location permission is granted, a one-shot listener
 * on MyAdsRepository commits the location once the nearest location arrives. The subscriptions
 * made in init and any pending listeners stay attached until onDestroy releases them.
 */
package com.ebay.app.homefeed.activities.presenters

import locations.LocationRepository2
import locations.MyAdsRepository
import smartlock.IncompleteLogin
import rxutils.addTo
import android.app.Activity
import com.ebay.app.common.extensions.subscribeSafely
import com.ebay.app.common.location.models.Location
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.repositories.BaseRepository
import com.ebay.app.common.utils.StateUtils
import com.ebay.app.homefeed.activities.tracking.HomeFeedActivityAnalytic
import com.ebay.app.homefeed.adapters.ItemInteractionType
import com.ebay.app.homefeed.models.HomeFeedItem
import com.ebay.app.homefeed.repositories.HomeFeedPageRequest
import com.ebay.app.permissions.PermissionsChecker
import com.ebay.app.permissions.PermissionsChecker.PermissionType
import com.ebay.app.userAccount.login.socialLogin.SocialLoginProvider
import com.ebay.core.repositories.RepositoryPager
import com.velderex.categorylocation.repositories.location.LocationRepository
import io.reactivex.Observable
import org.koin.core.context.GlobalContext

/**
 * The default for locationRepositoryModule is looked up from the Koin global context, so that
 * context must be started before building the presenter without that argument.
 */
class HomeFeedActivityPresenter(private val view: HomeFeedView,
                                private val repo: RepositoryPager<HomeFeedPageRequest, List<Ad>, List<HomeFeedItem>>,
                                smartLockIncomplete: Observable<IncompleteLogin>,
                                connectionComplete: Observable<Boolean>,
                                permissionsChecker: PermissionsChecker = PermissionsChecker.getInstance(),
                                locationRepository: LocationRepository2 = LocationRepository2.getInstance(),
                                locationRepositoryModule: LocationRepository = GlobalContext.get().get(),
                                nearestLocationRepository: MyAdsRepository = MyAdsRepository.getInstance(),
                                analytic: HomeFeedActivityAnalytic = HomeFeedActivityAnalytic.getInstanceLazy(),
                                stateUtils: StateUtils = StateUtils(),
                                disposable: io.reactivex.disposables.CompositeDisposable = io.reactivex.disposables.CompositeDisposable()
) : PermissionsChecker.Listener {

    /**
     * Holds the current and committed search ids, and its committed id is the value copied into
     * locationRepo.
     */
    private val locationRepository: LocationRepository2
    private val locationRepo: LocationRepository
    private val analytic: HomeFeedActivityAnalytic
    private val stateUtils: StateUtils
    private val permissionsChecker: PermissionsChecker
    private val nearestLocationRepository: MyAdsRepository
    private val disposable: io.reactivex.disposables.CompositeDisposable
    /**
     * Tracks listeners on nearestLocationRepository that have not fired yet, so onDestroy can
     * detach them.
     */
    private val nearestLocationListeners = mutableListOf<BaseRepository.Listener<Location>>()

    private var selectedPosition: Int

    interface HomeFeedView {
        fun reloadAds()
        fun showLocationPermissionRationale()
        fun openJustForYou()

        fun showLoginHint(usernameHint: String, socialLoginProviderForHint: SocialLoginProvider)

        fun reloadFeed()
        fun retry()
        fun reset()
        fun hideSuggestions()
        fun showSuggestions()
    }

    /**
     * Waits once for the nearest location, then commits it as the search location
     */
    private fun requestLocationUpdate() {
        val listener = object : BaseRepository.Listener<Location> {
            override fun onDataChanged(id: String?, data: Location?) {
                // The listener detaches on its first callback, whatever the data, which makes the
                // wait one-shot. Dropping it from the list stops onDestroy from removing it a
                // second time.
                nearestLocationRepository.removeListener(this)
                nearestLocationListeners.remove(this)
                commitSearchLocation()
            }
        }
        // It is added to the list before registering, so a callback fired during addListener still
        // finds it in the list to remove.
        nearestLocationListeners.add(listener)
        nearestLocationRepository.addListener(listener)
    }

    /**
     * Takes the first current id, or the root id when there are none. For ids ["a", "b"] this
     * gives "a".
     */
    private val currentSearchLocationId: String
        private get() {
            val currentIds = locationRepository.currentSearchLocationIds
            return currentIds.firstOrNull() ?: LocationRepository2.getRootId()
        }

    /**
     * This is true when, for example, the committed id is "a" and the current id is "b".
     */
    private val hasLocationChanged: Boolean
        private get() = locationRepository.committedLocationId() != currentSearchLocationId

    /**
     * Commits the current search location id, passes it on to the LocationRepository
     * and notifies the view that the location changed
     */
    private fun commitSearchLocation() {
        locationRepository.commitLocationId(currentSearchLocationId)
        // It copies the committed id rather than the current one, so both repositories hold the
        // same value afterwards.
        locationRepo.setLocationId(locationRepository.committedLocationId())
        // The feed is always reloaded here, even when the id did not change.
        handleInteraction(ItemInteractionType.LOCATION_CHANGED)
    }

    /**
     * A changed location is committed and propagated. An unchanged one still pushes the committed
     * id to locationRepo if locationRepo differs, but without a reload. The screen view is tracked
     * on every call, and either a pending state change or a location change causes exactly one
     * reloadFeed.
     */
    fun syncLocation() {
        val locationChanged = hasLocationChanged
        if (locationChanged) {
            locationRepository.commitLocationId(currentSearchLocationId)
            locationRepo.setLocationId(locationRepository.committedLocationId())
        } else if (locationRepository.committedLocationId() != locationRepo.getLocationId()) {
            locationRepo.setLocationId(locationRepository.committedLocationId())
        }
        analytic.trackScreenView()
        val stateChanged = stateUtils.hasStateChanged()
        if (stateChanged || locationChanged) {
            if (stateChanged) {
                // Clearing the flag stops the same state change from reloading the feed again on
                // the next sync.
                stateUtils.clearStateChanged()
            }
            view.reloadFeed()
        }
    }

    private fun handleIncompleteLogin(incompleteLogin: IncompleteLogin) {
        view.showLoginHint(incompleteLogin.usernameHint, incompleteLogin.socialLoginProvider)
    }

    override fun onPermissionGranted(type: PermissionType?) {
        // don't care about other types.
        if (type == PermissionType.LOCATION) {
            // The listener is registered before onLocationPermissionGranted runs, so any
            // nearest-location update that call produces reaches it.
            requestLocationUpdate()
            locationRepository.onLocationPermissionGranted()
        }
    }

    override fun onPermissionDenied(type: PermissionType?, goToSettings: Boolean) {
    }

    override fun onPermissionRationaleRequired(type: PermissionType?) {
    }

    /**
     * Check if we have the location permission, and if we don't, do we want to show a permission dialog
     */
    fun checkLocationPermission() {
        // Does nothing while a request is in progress. Otherwise it either refreshes the current
        // location or asks the view for a rationale.
        if (!permissionsChecker.isRequestInProgress()) {
            if (permissionsChecker.hasPermission(PermissionType.LOCATION)) {
                permissionsChecker.markPermissionsChecked()
                locationRepository.updateCurrentLocation()
            } else {
                view.showLocationPermissionRationale()
            }
        }
    }

    /**
     * Cleanup ready for onDestroy
     */
    fun onDestroy() {
        // Disposes the subscriptions from init, then detaches this presenter and any location
        // listeners that never fired.
        disposable.clear()
        analytic.release()
        permissionsChecker.removeListener(this)
        nearestLocationListeners.forEach { nearestLocationRepository.removeListener(it) }
        nearestLocationListeners.clear()
    }

    /**
     * Forwards interactions that need a UI update to the view.
     */
    fun handleInteraction(type: ItemInteractionType) {
        when (type) {
            ItemInteractionType.LOCATION_CHANGED -> {
                view.reloadFeed()
            }
            ItemInteractionType.JUST_FOR_YOU_CLICKED -> {
                view.openJustForYou()
            }
            else -> {
            }
        }
    }

    fun onSuggestionVisibilityChanged(showingSuggestion: Boolean) {
        if (showingSuggestion) {
            view.showSuggestions()
        } else {
            view.hideSuggestions()
        }
    }

    fun requestLocationPermission(activity: Activity) {
        // Registering before the request lets the grant reach onPermissionGranted.
        permissionsChecker.addListener(this)
        permissionsChecker.requestPermission(activity, PermissionType.LOCATION)
    }

    fun onSuggestionsShown() {
        view.showSuggestions()
    }

    fun onSuggestionsDismissed() {
        view.hideSuggestions()
    }

    fun onRetry() {
        view.retry()
    }

    fun onReset() {
        view.reset()
    }

    init {
        this.locationRepository = locationRepository
        this.locationRepo = locationRepositoryModule
        this.analytic = analytic
        this.stateUtils = stateUtils
        this.permissionsChecker = permissionsChecker
        this.nearestLocationRepository = nearestLocationRepository
        this.disposable = disposable
        selectedPosition = -1
        // Both subscriptions go into disposable, which onDestroy clears.
        smartLockIncomplete.subscribeSafely { incompleteLogin -> handleIncompleteLogin(incompleteLogin) }.addTo(disposable)
        // A false connectivity value is ignored, and only true reloads ads.
        connectionComplete.subscribeSafely { internetAvailable -> if (internetAvailable) view.reloadAds() }.addTo(disposable)
    }
}
