/*
 * Loads the signed-in user's profile and turns it into string resource ids for a payments settings
 * screen, exposed as a state flow that starts at null. loadUiState refreshes the profile, reads
 * its first result, then maps it to one of three payment states. A profile result that is not a
 * success leaves the state null.
 */
package com.ebay.app.settings.ui.viewmodels

import androidx.lifecycle.ViewModel
import app.landanor.payout.PayoutAccountAnalytics
import app.prefs.UserPrefs
import com.ebay.app.settings.R
import com.velderex.userprofile.api.profile.UserProfileAdyenVerificationStatus
import com.velderex.userprofile.repository.GumtreeUserProfileRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import userprofile.ratings.model.ProfileResult
import userprofile.ratings.model.UserProfileItem

internal class PaymentsSettingsViewModel(
    private val loginPreferences: UserPrefs,
    private val userProfileRepository: GumtreeUserProfileRepository,
    private val analyticsHelper: PayoutAccountAnalytics,
) : ViewModel() {
    /**
     * Read from preferences on first access only and then cached for the ViewModel's lifetime, so
     * a later change in preferences is not picked up here.
     */
    val userId: String by lazy {
        loginPreferences.userId
    }

    /**
     * Stays null until loadUiState completes, and is set back to null whenever a load yields no
     * profile.
     */
    private val mutableUiState = MutableStateFlow<UiContent?>(null)
    val uiState: StateFlow<UiContent?> = mutableUiState

    suspend fun loadUiState() {
        // Replaces any earlier state; must be called from a coroutine because both repository
        // calls suspend.
        mutableUiState.value = fetchUserProfile().toUiContent()
    }

    private suspend fun fetchUserProfile(): UserProfileItem? {
        // Ask the repository to refresh the profile before reading its first emitted result
        userProfileRepository.refreshProfile(userId)
        val profile = userProfileRepository.loadProfile(userId).first()
        // Any non-success result becomes null rather than an error, which the UI sees as no
        // content.
        return (profile as? ProfileResult.Success)?.data
    }

    private fun UserProfileItem?.toUiContent() =
        this?.let {
            // The premium flag is checked first, so premium true with opted-in true gives
            // DISABLED, while premium false with opted-in false gives NOT_ENABLED.
            when (resolvePaymentStatus(it.isMarketingOptedIn, it.isPremiumUser)) {
                PaymentStatus.DISABLED -> UiContent(
                    paymentRequest = R.string.payments_settings_disabled,
                    hint = R.string.payments_settings_hint_disabled,
                )
                PaymentStatus.ENABLED -> UiContent(
                    paymentRequest = R.string.payments_settings_enabled,
                    hint = R.string.payments_settings_hint_enabled,
                    adyenVerificationStatus = it.adyenVerificationStatus?.label,
                )
                PaymentStatus.NOT_ENABLED -> UiContent(
                    paymentRequest = R.string.payments_settings_not_enabled,
                    hint = R.string.payments_settings_hint_not_enabled,
                )
            }
        }

    private val UserProfileAdyenVerificationStatus.label: Int
        get() =
            when (this) {
                UserProfileAdyenVerificationStatus.INVALID -> R.string.payments_settings_setup_required
                UserProfileAdyenVerificationStatus.PENDING -> R.string.payments_settings_in_review
                UserProfileAdyenVerificationStatus.VALID -> R.string.payments_settings_ready
                UserProfileAdyenVerificationStatus.REJECTED -> R.string.payments_settings_rejected
            }

    private fun resolvePaymentStatus(
        paymentsOptedIn: Boolean,
        paymentsDisabled: Boolean,
    ) = when {
        paymentsDisabled -> PaymentStatus.DISABLED
        paymentsOptedIn -> PaymentStatus.ENABLED
        else -> PaymentStatus.NOT_ENABLED
    }

    fun trackScreenView() {
        analyticsHelper.trackPayoutAccountSetupClick()
    }
}
