/*
 * Chooses the first two-factor step. perform2FA reads the verification status and then either
 * sends an OTP and returns the verify step with the phone number from the send result, or returns
 * the phone-number input step. A failed request becomes an Error step.
 */
package com.drarotor.au.app.useraccount.twofa.ui.viewmodel

import androidx.lifecycle.ViewModel
import app.api.result.ApiOutcome
import com.drarotor.au.app.useraccount.twofa.repository.UserVerificationRepository
import otp.SendOtp
import otp.VerificationStatus

class TwoFaViewModel internal constructor(
    private val userVerificationRepository: UserVerificationRepository,
) : ViewModel() {

    //region One Time Short Lived Property and Variables
    var isFirstAttempt: Boolean = true
    //endregion

    private suspend fun sendOtp(): Pair<String?, String?> {
        // The send result is folded into a pair of phone number and message. Success fills the
        // first, an error fills the second, and any other outcome leaves both null.
        val result = userVerificationRepository.sendOtp(
            userId = null,
            verificationToken = null,
        )
        return if (result is ApiOutcome.Success<*, *>) {
            (result.data as SendOtp).phoneNumber to null
        } else if (result is ApiOutcome.Error) {
            null to result.apiError.message
        } else {
            null to null
        }
    }

    suspend fun perform2FA(): TwoFaStep? {
        val status = userVerificationRepository.verificationStatus()
        if (status is ApiOutcome.Success<*, *>) {
            // A missing body or status matches neither string and leads to InputPhoneNumber. Only
            // "VERIFIED" or "PENDING_VERIFICATION" sends an OTP right away.
            val noNeedFor2Fa = (status.data as? VerificationStatus)?.status.let {
                it == "VERIFIED" || it == "PENDING_VERIFICATION"
            }
            return if (noNeedFor2Fa) {
                val (phoneNumber, errorMessage) = sendOtp()
                // A null phone number, even after a success, gives an Error step whose message may
                // be null.
                if (phoneNumber != null) {
                    TwoFaStep.VerifyOtp(phoneNumber)
                } else {
                    TwoFaStep.Error(errorMessage)
                }
            } else {
                TwoFaStep.InputPhoneNumber
            }
        }
        if (status is ApiOutcome.Error) {
            return TwoFaStep.Error(status.apiError.message)
        }
        // Null means the status call returned neither a success nor an error.
        return null
    }
}
