/*
 * Fetches an onboarding link for a user id read from the launching intent and mirrors the fetch in
 * kycState. loadIntentExtras must run before getOnboardingLink, because userId is lateinit and
 * assigned only there.
 */
package com.drarotor.au.app.payment.payments.ui.viewmodel

import android.content.Intent
import adtracking.AdTracker
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drarotor.au.app.payment.payments.repository.PaymentsRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import payments.OnboardingLink
import app.prefs.UserPrefs
import app.api.result.ApiOutcome
import result.CancelPaymentsResult
import app.ui.nullIfBlank

class PaymentsKycViewModel(
    private val paymentsRepository: PaymentsRepository,
    private val loginPreferences: UserPrefs,
    val analyticsHelper: AdTracker
) : ViewModel() {

    private val mutableKycState =
        MutableStateFlow<CancelPaymentsResult>(CancelPaymentsResult.Idle)
    val kycState: StateFlow<CancelPaymentsResult> = mutableKycState

    private lateinit var userId: String

    var kycHeader: String? = null
        private set

    var optInOrigin: String = ""
        private set

    var adId: String? = null
        private set

    var isConsented: Boolean = false

    /**
     * Returns (url, error message): Success with an OnboardingLink gives (url, null), Error gives
     * (null, message), and other outcomes or blank text leave that slot null.
     */
    suspend fun getOnboardingLink(): Pair<String?, String?> {
        mutableKycState.value = CancelPaymentsResult.Loading
        val onboardingFlow = paymentsRepository.getOnboardingLink(userId)
        val result = when (onboardingFlow) {
            is ApiOutcome.Success<*, *> -> Pair((onboardingFlow.data as? OnboardingLink)?.url.nullIfBlank(), null)
            is ApiOutcome.Error -> Pair(null, onboardingFlow.apiError.message.nullIfBlank())
            else -> Pair(null, null)
        }
        // Idle is restored 500 ms later in viewModelScope, so the caller gets the pair while the
        // state still shows Loading.
        viewModelScope.launch {
            delay(500L)
            mutableKycState.value = CancelPaymentsResult.Idle
        }
        return result
    }

    fun loadIntentExtras(intent: Intent) {
        // Falls back to the stored user id when the intent has none.
        userId = intent.getStringExtra("USER_ID") ?: loginPreferences.userId
        kycHeader = intent.getStringExtra("KYC_HEADER")
        optInOrigin = intent.getStringExtra("OPT_IN_ORIGIN").orEmpty()
        adId = intent.getStringExtra("adId")
    }
}
