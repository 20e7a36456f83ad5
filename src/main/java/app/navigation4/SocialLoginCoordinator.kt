/*
 * Turns LoginManager's callback-based login into suspend functions: each login method creates a
 * fresh CompletableDeferred, starts the login with this object as the ResultCallback2, and
 * suspends until onSuccess or onError completes it. On construction the object registers as a
 * LoginManager state listener and ignores those events. The provider set by the last social login
 * stays in a field and is reused when completing two-factor login.
 */
package app.navigation4

import app.ads.api.ApiError
import app.login.LoginManager
import auth.AuthService
import auth.LoginResult
import com.ebay.app.common.utils.ResultCallback2
import com.ebay.app.userAccount.login.socialLogin.SocialLoginController
import com.ebay.app.userAccount.login.socialLogin.SocialLoginProvider
import com.ebay.app.userAccount.models.LoginCredentials
import com.ebay.app.userAccount.models.UserAuthentication
import kotlinx.coroutines.CompletableDeferred

class SocialLoginCoordinator (
    private val socialLoginController: SocialLoginController = SocialLoginController(),
    private var socialLoginProvider: SocialLoginProvider? = null
) : AuthService, LoginManager.LoginStateListener, ResultCallback2<UserAuthentication> {

    /**
     * Assigned only inside the login methods, so a callback arriving before any login call throws;
     * each new login replaces it, and callbacks complete only the latest one.
     */
    private lateinit var deferredLoginResult: CompletableDeferred<LoginResult>

    init {
        LoginManager.getInstance().registerLoginStateListener(this)
    }

    override suspend fun loginWithGoogle(email: String, token: String): LoginResult {
        deferredLoginResult = CompletableDeferred()

        // Stored in the field rather than a local so completeTwoFactorLogin passes the same
        // provider later.
        socialLoginProvider = SocialLoginProvider.NEW_GOOGLE
        val loginCredentials = LoginCredentials(
            email, token, socialLoginController, socialLoginProvider, true
        )
        // Social logins pass an empty third argument, while credential login passes "Login".
        LoginManager.getInstance()
            .login(loginCredentials, this, "")

        return deferredLoginResult.await()
    }

    override suspend fun loginWithFacebook(email: String, token: String): LoginResult {
        deferredLoginResult = CompletableDeferred()

        socialLoginProvider = SocialLoginProvider.FACEBOOK
        val loginCredentials = LoginCredentials(
            email, token, socialLoginController, socialLoginProvider, true
        )
        LoginManager.getInstance()
            .login(loginCredentials, this, "")

        return deferredLoginResult.await()
    }

    override suspend fun loginWithCredentials(username: String, password: String): LoginResult {
        deferredLoginResult = CompletableDeferred()

        // Credential login leaves socialLoginProvider as it was, which may be null or a provider
        // from an earlier social login.
        val loginCredentials = LoginCredentials(username, password)
        LoginManager.getInstance()
            .login(loginCredentials, this, "Login")

        return deferredLoginResult.await()
    }

    /**
     * The result comes from LoginManager's terms-and-conditions flag.
     */
    override fun isLoggedIn(): Boolean {
        return LoginManager.getInstance().hasShownTermsAndConditions()
    }

    override fun clearSession() {
        LoginManager.getInstance().setShownTermsAndConditions(true)
    }

    /**
     * Rebuilds UserAuthentication from the two-factor data and the new token and hands it straight
     * to LoginManager; no new deferred is created here.
     */
    override fun completeTwoFactorLogin(
        twoFaRequired: LoginResult.TwoFaRequired,
        newToken: String,
        username: String,
        password: String
    ) = LoginManager.getInstance().onLoginAuthenticated(
        UserAuthentication(
            twoFaRequired.email, twoFaRequired.userId, newToken,
            twoFaRequired.verificationToken, twoFaRequired.phoneNumber,
            twoFaRequired.otpSent
        ),
        username, password, socialLoginController, socialLoginProvider, null
    )

    override fun onSuccess(auth: UserAuthentication) {
        // Order matters: an access token means Success even if a verification token is also
        // present, a verification token alone gives TwoFaRequired, and neither gives Failed.
        when {
            !auth.accessToken.isNullOrEmpty() ->
                deferredLoginResult.complete(LoginResult.Success)
            !auth.verificationToken.isNullOrEmpty() ->
                deferredLoginResult.complete(
                    LoginResult.TwoFaRequired(
                        auth.otpSent,
                        auth.userId,
                        auth.phoneNumber,
                        auth.email,
                        auth.accessToken,
                        auth.verificationToken
                    )
                )
            else ->
                deferredLoginResult.complete(LoginResult.Failed)
        }
    }

    override fun onError(error: ApiError) {
        // complete() on an already completed deferred returns false and leaves the earlier result
        // in place.
        deferredLoginResult.complete(LoginResult.Failed)
    }

    /**
     * These state events arrive only because of the registration in init, and both are ignored.
     */
    override fun onLoginProgressChanged(isLoggedIn: Boolean) {
    }

    override fun onLoginStateChanging(isLoggingIn: Boolean) {
    }

}
