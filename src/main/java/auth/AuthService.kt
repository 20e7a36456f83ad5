package auth

/**
 * The sign-in operations the account screens use; the app binds SocialLoginCoordinator, which runs
 * them through LoginManager.
 */
interface AuthService {
    suspend fun loginWithGoogle(email: String, token: String): LoginResult

    suspend fun loginWithFacebook(email: String, token: String): LoginResult

    suspend fun loginWithCredentials(username: String, password: String): LoginResult

    /** Whether the sign-in terms were already shown and accepted. */
    fun isLoggedIn(): Boolean

    /** Records that the sign-in terms were accepted. */
    fun clearSession()

    /** Finishes a login that needed a second factor, with the token the code verification gave. */
    fun completeTwoFactorLogin(
        twoFaRequired: LoginResult.TwoFaRequired,
        newToken: String,
        username: String,
        password: String,
    )
}
