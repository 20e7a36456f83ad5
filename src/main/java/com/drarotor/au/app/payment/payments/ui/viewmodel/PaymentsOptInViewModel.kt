/*
 * Holds the state for a payments opt-in screen. performOptIn sends the user's first and last name
 * to PaymentsRepository, and the outcome is published through the state flow as Loading and then a
 * result. userId is lateinit, so it must be assigned before loadUserProfile or performOptIn runs.
 * The profile read by loadUserProfile supplies bio and displayName, and on success it is updated
 * with setMarketingOptedIn(true).
 */
package com.drarotor.au.app.payment.payments.ui.viewmodel

import adtracking.AdTracker
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.result.ApiOutcome
import app.ui.nullIfBlank
import com.drarotor.au.app.payment.payments.repository.PaymentsRepository
import com.velderex.userprofile.repository.GumtreeUserProfileRepository
import result.CancelPaymentsResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import userprofile.ratings.model.UserProfileItem

class PaymentsOptInViewModel(
    private val paymentsRepository: PaymentsRepository,
    private val userProfileRepository: GumtreeUserProfileRepository,
    val analyticsHelper: AdTracker
) : ViewModel() {
    /**
     * Starts as Idle, and resetState sets it back to Idle.
     */
    private val mutableState = MutableStateFlow<CancelPaymentsResult>(CancelPaymentsResult.Idle)
    val state: StateFlow<CancelPaymentsResult>
        get() = mutableState

    /**
     * Plain fields that callers set and read; nothing in this class reads them.
     */
    var kycHeader: String? = null
    var optInTitle: String? = null
    var optInMessage: String = ""
    var optInCode: Int? = null
    var optInOrigin: String = ""
    var adId: String? = null

    fun resetState() { mutableState.value = CancelPaymentsResult.Idle }
    lateinit var userId: String
    private var userProfile: UserProfileItem? = null

    /**
     * Both give an empty string until loadUserProfile has found a cached profile, and also when
     * the profile has no value.
     */
    val bio: String get() = userProfile?.bio.orEmpty()
    val displayName: String get() = userProfile?.displayName.orEmpty()

    fun loadUserProfile() {
        // Reads the cached profile for userId; a null result leaves bio and displayName empty and
        // skips the opt-in flag update later.
        userProfile = userProfileRepository.getCachedProfile(userId)
    }

    fun performOptIn(firstName: String, lastName: String) {
        // Loading is set synchronously before the coroutine starts, so observers see it at once.
        mutableState.value = CancelPaymentsResult.Loading
        viewModelScope.launch {
            // Empty is treated as success. Error carries its message through nullIfBlank, and any
            // other outcome falls back to Idle.
            mutableState.value =
                when (val result = paymentsRepository.paymentsOptIn(userId, firstName, lastName)) {
                    is ApiOutcome.Empty -> {
                        // If loadUserProfile found no profile, this call is skipped and Success is
                        // still published.
                        userProfile?.setMarketingOptedIn(true)
                        CancelPaymentsResult.Success
                    }
                    is ApiOutcome.Error -> CancelPaymentsResult.Error(result.apiError.message?.nullIfBlank())
                    else -> CancelPaymentsResult.Idle
                }
        }
    }
}
