package verification

/**
 * State of the profile phone-number verification: Idle until a code is submitted, Loading while
 * it is checked, Verified once accepted, Error with the server's message (null for none).
 */
sealed class OtpVerificationState {
    object Idle : OtpVerificationState()

    object Loading : OtpVerificationState()

    object Verified : OtpVerificationState()

    data class Error(val message: String?) : OtpVerificationState()
}
