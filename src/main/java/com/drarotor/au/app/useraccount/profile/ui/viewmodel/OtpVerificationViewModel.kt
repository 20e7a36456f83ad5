/*
 * Drives a one-time-code verification screen by holding the typed code and the verification state
 * as flows for the UI, and by sending or checking codes through the repository for the number in
 * phoneNumber. verifyOtp sets the state to Loading, then to Verified, Error or Idle depending on
 * the result. resendOtp changes the state only when the send fails. phoneNumber must be set before
 * either call, because both return without a request while it is null.
 */
package com.drarotor.au.app.useraccount.profile.ui.viewmodel

import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drarotor.au.app.useraccount.profile.repository.UserVerificationRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import result.ApiResult
import verification.OtpVerificationState

class OtpVerificationViewModel(
    private val verificationRepository: UserVerificationRepository,
) : ViewModel() {
    private val _state = MutableStateFlow<OtpVerificationState>(OtpVerificationState.Idle)
    val state: StateFlow<OtpVerificationState> = _state

    private val _otpInput = MutableStateFlow(TextFieldValue())
    val otpInput: StateFlow<TextFieldValue> = _otpInput

    // Requests are skipped while this is not set.
    var phoneNumber: String? = null

    /**
     * Acts only from Error, clearing the typed code and going back to Idle, so in Loading or
     * Verified it changes nothing.
     */
    fun clearError() {
        if (_state.value is OtpVerificationState.Error) {
            setOtpInput(TextFieldValue())
            _state.value = OtpVerificationState.Idle
        }
    }

    fun setOtpInput(value: TextFieldValue) {
        _otpInput.value = value
    }

    fun resendOtp() {
        viewModelScope.launch {
            val number = phoneNumber ?: return@launch
            val result = verificationRepository.sendOtp(number)
            if (result is ApiResult.Failure) {
                _state.value = OtpVerificationState.Error(result.error.message)
            }
        }
    }

    fun verifyOtp(otp: String) {
        viewModelScope.launch {
            val number = phoneNumber ?: return@launch
            _state.value = OtpVerificationState.Loading
            // Any result other than Success or Failure puts the state back to Idle instead of
            // leaving it at Loading.
            when (val result = verificationRepository.verifyOtp(number, otp)) {
                is ApiResult.Success -> _state.value = OtpVerificationState.Verified

                is ApiResult.Failure ->
                    _state.value =
                        OtpVerificationState.Error(result.error.message)

                else -> _state.value = OtpVerificationState.Idle
            }
        }
    }
}
