/*
 * Handles the phone-number entry step. Keystrokes go through onPhoneNumberChanged, and
 * submitPhoneNumber validates the number and, only when it passes, asks the repository to send an
 * OTP. The field text and its validation message are separate flows, and uiState follows the send
 * request through loading, error and success.
 */
package com.drarotor.au.app.useraccount.twofa.ui.viewmodel

import androidx.lifecycle.ViewModel
import app.api.result.ApiOutcome
import app.loadstate.LoadState
import app.ui.digitsOnly
import app.ui.nullIfBlank
import com.drarotor.au.app.useraccount.twofa.repository.UserVerificationRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import validation.AccountState

class InputPhoneNumberViewModel internal constructor(
    private val profileValidator: AccountState,
    private val userVerificationRepository: UserVerificationRepository,
) : ViewModel() {

    //region One Time Short Lived Property and Variables
    var countryCode: String? = null
    var dialCode: String? = null

    var verificationId: String? = null
    var sessionToken: String? = null
    var isFirstRequest: Boolean = true
    //endregion

    //region Data Fields
    private val mutablePhoneNumber = MutableStateFlow("")
    val phoneNumber: StateFlow<String> = mutablePhoneNumber

    private val mutablePhoneError = MutableStateFlow<String?>(null)
    val phoneError: StateFlow<String?> = mutablePhoneError
    //endregion

    //region UI State
    private val mutableUiState = MutableStateFlow<LoadState>(LoadState.DefaultState)
    val uiState: StateFlow<LoadState> = mutableUiState

    private fun setUiState(uiState: LoadState) {
        mutableUiState.value = uiState
    }

    fun clearError() {
        // Loading and success states are left as they are; only an error goes back to the default
        // state.
        if (uiState.value is LoadState.ErrorState) {
            setUiState(LoadState.DefaultState)
        }
    }
    //endregion

    //region Field Update Handlers
    fun onPhoneNumberChanged(phoneNumber: String) {
        // Any edit drops the old validation message. Input longer than 10 characters is ignored,
        // so the field keeps its last value; otherwise non-digits are stripped, e.g. "04-12"
        // becomes "0412".
        mutablePhoneError.value = null
        if (phoneNumber.length <= 10) mutablePhoneNumber.value = phoneNumber.digitsOnly()
    }
    //endregion

    //region Submission Handlers
    suspend fun submitPhoneNumber(phoneNumber: String): Boolean {
        // The validator returns a pair: first says whether the number passed, and second is the
        // message shown under the field when it fails.
        return with(profileValidator.validatePhoneNumber(phoneNumber)) {
            if (first) {
                sendOtp()
            } else {
                mutablePhoneError.value = second
                false
            }
        }
    }

    private suspend fun sendOtp(): Boolean {
        setUiState(LoadState.LoadingState)

        // The request sends the stored phoneNumber flow value, not the argument that was passed to
        // submitPhoneNumber.
        val result = userVerificationRepository.sendOtp(
            userId = countryCode,
            verificationToken = dialCode,
            phoneNumber = phoneNumber.value,
        )
        return if (result is ApiOutcome.Error) {
            // A blank server message becomes null, so the error state never carries an empty
            // string.
            setUiState(LoadState.ErrorState(result.apiError.message?.nullIfBlank()))
            false
        } else {
            setUiState(LoadState.SuccessState)
            true
        }
    }
    //endregion
}
