package auth

/**
 * Outcome of one sign-in attempt: signed in, a second factor is needed, or refused.
 */
sealed class LoginResult {
    data object Success : LoginResult()

    /**
     * The server wants a one-time code before it hands out the session. [otpSent] tells whether
     * the code already went to [phoneNumber]; [verificationToken] identifies the pending login.
     */
    data class TwoFaRequired(
        val otpSent: Boolean,
        val userId: String,
        val phoneNumber: String?,
        val email: String?,
        val token: String?,
        val verificationToken: String?,
    ) : LoginResult()

    data object Failed : LoginResult()
}
