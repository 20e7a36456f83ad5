package auth

/**
 * What the login view model asks for, answered through the bound [AuthService].
 */
class AuthRepository(private val authService: AuthService) {

    suspend fun loginWithUserPass(username: String, password: String): LoginResult =
        authService.loginWithCredentials(username, password)

    suspend fun loginWithGoogle(email: String, token: String): LoginResult =
        authService.loginWithGoogle(email, token)

    suspend fun loginWithFacebook(email: String, token: String): LoginResult =
        authService.loginWithFacebook(email, token)

    /** Social sign-in may start at once only after the terms were accepted. */
    fun isSocialSignInAvailable(): Boolean = authService.isLoggedIn()

    suspend fun acceptTerms() {
        authService.clearSession()
    }

    fun submitTwoFa(
        twoFaRequired: LoginResult.TwoFaRequired,
        newToken: String,
        username: String,
        password: String,
    ) = authService.completeTwoFactorLogin(twoFaRequired, newToken, username, password)
}
