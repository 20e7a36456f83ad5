/*
 * The screens the two-factor flow can move to, each with the phone number or message it needs.
 */
package com.drarotor.au.app.useraccount.twofa.ui.viewmodel

sealed class TwoFaStep {
    data object InputPhoneNumber : TwoFaStep()

    data class VerifyOtp(
        val phoneNumber: String?,
    ) : TwoFaStep()

    data class Error(
        val msg: String?,
    ) : TwoFaStep()
}
