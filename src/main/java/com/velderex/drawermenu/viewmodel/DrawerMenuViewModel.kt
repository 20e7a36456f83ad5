/*
 * Supplies drawer menu state: user name and email from preferences, a login flag, a profile image
 * URL, a saved-search badge and an unread message count. Two remote-config flags are read once at
 * construction. At init the badge is seeded from navigation.hasPendingUpdate, and then a listener
 * keeps it current. refreshLoginState updates the login flag and starts a profile load, which sets
 * the image URL.
 */
package com.velderex.drawermenu.viewmodel

import android.app.Activity
import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.listing2.ListingLifecycle
import app.prefs.UserPrefs
import app.remoteconfig.RemoteConfigFetcher
import app.remoteconfig.RemoteConfigOverrides
import com.drarotor.au.app.messages.ChatClientWrapper
import com.velderex.userprofile.repository.GumtreeUserProfileRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import userprofile.ratings.model.ProfileResult

class DrawerMenuViewModel(
    application: Application,
    private val loginPreferences: UserPrefs,
    private val navigation: ListingLifecycle,
    chatClientWrapper: ChatClientWrapper,
    private val gumtreeUserProfileRepository: GumtreeUserProfileRepository,
    private val firebaseConfigWrapper: RemoteConfigOverrides = RemoteConfigFetcher.instance.getOverrides(),
) : AndroidViewModel(application) {

    /**
     * This is evaluated once when the view model is built, so this instance does not see later
     * config changes.
     */
    val isNewSavedSearchesEnabled = firebaseConfigWrapper.getBooleanValue(getApplication<Application>().applicationContext, "isNewSavedSearchesEnabled", false)

    val isNewWatchlistEnabled = firebaseConfigWrapper.getBooleanValue(getApplication<Application>().applicationContext, "bNewWatchlistEnabled", false)

    fun userDisplayName(): String = loginPreferences.displayName

    fun userEmail(): String = loginPreferences.emailAddress

    /**
     * Stays false until refreshLoginState is called.
     */
    val isUserLoggedIn = mutableStateOf(false)

    // Separate flow for profile image
    private val _profileImage = MutableStateFlow<String?>(null)
    val profileImageUrl: StateFlow<String?> = _profileImage

    private val _hasNewResults = mutableStateOf(false)
    /**
     * This is the same state object as _hasNewResults, so listener updates show up here directly.
     */
    val showSavedSearchesBadge: MutableState<Boolean> = _hasNewResults

    val unreadMessagesCount: StateFlow<Int> = chatClientWrapper.getUnreadCount()

    init {
        // The badge is seeded from the current pending state before the listener is registered, so
        // it is right even if no change event ever arrives.
        _hasNewResults.value = hasPendingSavedSearchUpdate()
        observeNewResults()
    }

    private fun observeNewResults() {
        navigation.setSavedSearchListener(object : SearchResultsListener {
            override fun onNewResultsChanged(hasNewResults: Boolean) {
                _hasNewResults.value = hasNewResults
            }
        })
    }

    // Load profile image separately
    fun loadProfileImage() {
        viewModelScope.launch {
            val profileFlow = gumtreeUserProfileRepository.loadProfile(loginPreferences.rawUserId)
            // Takes only the first emission. An empty flow gives null, which clears the image.
            val profileResult = profileFlow.firstOrNull()
            // Any result that is not Success, or one with no data, sets the URL to null.
            val profileImageUrl = (profileResult as? ProfileResult.Success)?.data?.website
            _profileImage.value = profileImageUrl
        }
    }

    fun postAd(activity: Activity) {
        if (loginPreferences.isLoggedIn) {
            navigation.onCreate(activity)
        } else {
            navigation.openPostAd(activity, true)
        }
    }

    fun refreshLoginState() {
        isUserLoggedIn.value = loginPreferences.isLoggedIn
        // Each call launches a separate load. Overlapping loads can finish in any order, and the
        // last one to finish sets the image.
        loadProfileImage()
    }

    // check if there are saved searches with a pending update
    fun hasPendingSavedSearchUpdate(): Boolean {
        return navigation.hasPendingUpdate()
    }
}
