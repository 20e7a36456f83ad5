/*
 * Runs the OTP entry step: it holds the code field as a Compose TextFieldValue and the request
 * progress as a LoadState flow. Resend and verify both launch in viewModelScope and return
 * nothing, so callers must watch uiState for the result. The caller fills countryCode,
 * sessionToken, otpReference and verificationId before verifying, and a successful check leaves
 * the returned token in verifiedOtp for the next step.
 */
package com.drarotor.au.app.useraccount.twofa.ui.viewmodel

import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.result.ApiOutcome
import app.loadstate.LoadState
import app.ui.nullIfBlank
import com.drarotor.au.app.useraccount.twofa.repository.UserVerificationRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import otp.VerifyOtp

class OtpVerificationViewModel internal constructor(
    private val verificationRepository: UserVerificationRepository,
) : ViewModel() {

    //region One Time Short Lived Property and Variables
    var phoneNumber: String? = null
    var countryCode: String? = null
    var sessionToken: String? = null
    var verificationId: String? = null
    //endregion

    //region Data Field
    var otpReference: String? = null

    // Can user request a new OTP
    var canResend: Boolean = true

    var verifiedOtp: String? = null
    //endregion

    private val mutableUiState = MutableStateFlow<LoadState>(LoadState.DefaultState)
    val uiState: StateFlow<LoadState> = mutableUiState

    private val mutableOtpField = MutableStateFlow(TextFieldValue())
    val otpField: StateFlow<TextFieldValue> = mutableOtpField

    fun clearError() {
        if (uiState.value is LoadState.ErrorState) {
            updateOtpField(TextFieldValue()) // Clears input if failed verification
            mutableUiState.value = LoadState.DefaultState
        }
    }

    fun updateOtpField(value: TextFieldValue) {
        mutableOtpField.value = value
    }

    fun resetUiState() {
        // Unlike clearError, this resets from any state, including success, and leaves the typed
        // code as it is.
        mutableUiState.value = LoadState.DefaultState
    }

    fun resendOtp() {
        viewModelScope.launch {
            // No loading state is set and a success changes nothing, so only a failure shows on
            // screen.
            val result = verificationRepository.sendOtp(
                userId = countryCode,
                verificationToken = sessionToken,
            )
            if (result is ApiOutcome.Error) {
                mutableUiState.value = LoadState.ErrorState(result.apiError.message?.nullIfBlank())
            }
        }
    }

    fun verifyOtp(otp: String) {
        viewModelScope.launch {
            // VerifyingState stays until the repository answers, so the screen shows progress for
            // the whole call.
            mutableUiState.value = LoadState.VerifyingState
            val result =
                verificationRepository.verifyOtp(
                    otp = otp,
                    userId = countryCode,
                    verificationToken = sessionToken,
                    action = otpReference,
                    loginMethod = verificationId,
                )
            when (result) {
                is ApiOutcome.Success<*, *> -> {
                    // A success is cast to VerifyOtp data. The token is stored before SuccessState
                    // is published, so anything reacting to success can already read verifiedOtp.
                    verifiedOtp = (result.data as VerifyOtp).token
                    mutableUiState.value = LoadState.SuccessState
                }

                is ApiOutcome.Error -> {
                    mutableUiState.value = LoadState.ErrorState(result.apiError.message?.nullIfBlank())
                }

                else -> mutableUiState.value = LoadState.DefaultState
            }
        }
    }
}
