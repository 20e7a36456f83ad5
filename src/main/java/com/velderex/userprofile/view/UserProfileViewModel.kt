package com.velderex.userprofile.view

import com.velderex.remoteconfig.FirebaseConfig
import com.velderex.remoteconfig.FirebaseRemoteConfigManager
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velderex.userprofile.repository.GumtreeUserProfileRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import profiledata.UserProfileData
import userprofile.ratings.model.ProfileResult as UserProfileResult
import ratings.Rating
import ratings.RatingSummary

class UserProfileViewModel constructor(
    private val repository: GumtreeUserProfileRepository,
    private val firebaseConfigWrapper: FirebaseConfig = FirebaseRemoteConfigManager.getInstance().config
) : ViewModel() {
    private val _profileData = MutableLiveData<UserProfileResult>()
    val profileData: LiveData<UserProfileResult> = _profileData
    private var profileJob: Job? = null

    fun requestProfileData(userId: String) {
        // Blank ids make no request and leave profileData holding its previous value.
        if (userId.isBlank()) return
        // Each call cancels the previous collection and starts one that runs until the next call
        // or until the ViewModel is cleared. Setting value directly works because viewModelScope
        // collects on the main thread.
        profileJob?.cancel()
        profileJob = repository.loadProfile(userId)
            .onEach { _profileData.value = it }
            .launchIn(viewModelScope)
    }

    // Ratings are shown only when the profile has valid ratings and the remote flag is on;
    // the flag is always read, even when there are no ratings.
    fun isRatingsEnabled(context: Context, userProfileData: UserProfileData): Boolean {
        val ratingSummary = userProfileData.ratingSummary
        // Short-circuits so ratings are never read when the summary is null.
        val hasRatings = ratingSummary != null && RatingSummary.isValid(ratingSummary) &&
                ratingSummary.ratings.isNotEmpty() && Rating.hasValidRatings(ratingSummary.ratings)
        val ratingsFlagEnabled = firebaseConfigWrapper.getBoolean(context, "bAURatingsEnabled", true)
        return hasRatings && ratingsFlagEnabled
    }
}
