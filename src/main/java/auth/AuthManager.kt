/*
 * Logs users in and builds HTTP Basic authorization headers for two API types. login rejects empty
 * credentials at once. Otherwise it runs the authenticator's reactive call and routes its result,
 * cancellation or API error to the caller's ApiCallback through an observer made by
 * buildObservable. Each subscription stays in a CompositeDisposable until dispose clears it.
 * getAuthorizationHeader reads the current credential from the rotating authenticator that
 * getAuthenticator picks, and the companion object offers a lazily created shared instance.
 */
package auth

import app.auth.UserAuthenticator
import com.ebay.app.common.config.ApiConfig.ApiType
import com.ebay.app.common.networking.api.ApiCallback
import com.ebay.app.common.networking.api.ApiErrorMapper
import com.ebay.app.common.utils.AppSettings
import com.ebay.app.userAccount.models.UserAuthentication
import api.ecg.EcgApi
import com.ebay.app.common.utils.AppInstance2
import com.ebay.core.networking.api.Endpoint
import org.koin.java.KoinJavaComponent
import app.auth.rotation.CredentialRotatingAuthenticator
import app.ads.api.ApiError
import io.reactivex.disposables.CompositeDisposable
import logging.Logger
import app.network.callback.ObserverDsl
import app.network.callback.SingleObserver
import okhttp3.Credentials

/**
 * Manages authentication credentials for CAPI and PAPI and exposes typed login callbacks.
 */
class AuthManager(
    private val appSettings: AppSettings = AppSettings.getInstance(),
    private val disposables: CompositeDisposable = CompositeDisposable(),
    private val capiAuthenticator: CredentialRotatingAuthenticator = CredentialRotatingAuthenticator(
        ApiType.CAPI
    ),
    private val papiAuthenticator: CredentialRotatingAuthenticator = CredentialRotatingAuthenticator(
        ApiType.PAPI
    )
) {

    fun login(
        userName: String,
        password: String,
        token: String?,
        isSocial: Boolean,
        callback: ApiCallback<UserAuthentication>
    ) {
        val authentication = UserAuthenticator(token, isSocial)
        val (user, pass) = Pair(userName, password)

        // An empty username or password fails synchronously with the default error, and no
        // authentication call is made.
        if (user.isEmpty() || pass.isEmpty()) {
            val apiError = ApiError.defaultError()
            callback.onFail(apiError)
            return
        }

        val loginSingle: SingleObserver<UserAuthentication> =
            buildObservable<UserAuthentication> {
                configureAuthObserver(callback, this)
            }

        // The subscription is kept here so that dispose can cancel a login that is still pending.
        disposables.add(
            authentication
                .authenticate(user, pass)
                .subscribeWith(loginSingle)
        )
    }

    fun dispose() {
        // clear disposes pending subscriptions but leaves the container usable, so login still
        // works after this call.
        disposables.clear()
    }

    fun getAuthorizationHeader(apiType: ApiType): String {
        // A header is built only when an endpoint resolves for the app instance and the configured
        // endpoint uses BASIC auth. Otherwise the result is an empty string.
        if (KoinJavaComponent.get<EcgApi>(EcgApi::class.java).endpointFor(AppInstance2.getInstance()) != null &&
            appSettings.getEndpoint().httpAuthMethod == Endpoint.HttpAuthMethod.BASIC) {
            val authenticator = getAuthenticator(apiType)

            // A null username or password becomes an empty string before encoding.
            val username = authenticator.getCurrentCredential().username.orEmpty()

            val password = authenticator.getCurrentCredential().password.orEmpty()

            Logger.log("EcgAuthManager", "basic credentials: username '$username' password '***'")

            val basicHeader = Credentials.basic(username, password)

            basicHeader?.let {
                return it
            }
        }

        return ""
    }

    /**
     * Every ApiType other than CAPI gets the PAPI authenticator.
     */
    fun getAuthenticator(apiType: ApiType): CredentialRotatingAuthenticator = when (apiType) {
        ApiType.CAPI -> capiAuthenticator
        else -> papiAuthenticator
    }

    private inline fun <T : Any> buildObservable(
        initializer: ObserverDsl.TypedObserverBuilder<T>.() -> Unit
    ): SingleObserver<T> {
        // Each observer gets its own ApiErrorMapper, and the initializer then sets its callbacks
        // on this builder.
        val builder: ObserverDsl.TypedObserverBuilder<T> = ObserverDsl.TypedObserverBuilder(ApiErrorMapper())

        builder.initializer()

        return builder.asSingle()
    }

    companion object {
        val instance: AuthManager by lazy { AuthManager() }

        private fun configureAuthObserver(
            callback: ApiCallback<UserAuthentication>,
            builder: ObserverDsl.TypedObserverBuilder<UserAuthentication>
        ) {
            builder.setOnResult { response -> notifySuccess(callback, response) }
            // A cancellation reaches the caller as onFail with the default error, so the callback
            // always gets either onSuccess or onFail.
            builder.setOnCancelled { notifyFailure(callback) }
            builder.setOnApiError { apiError -> notifyApiError(callback, apiError) }
        }

        private fun notifySuccess(callback: ApiCallback<UserAuthentication>, response: UserAuthentication) {
            callback.onSuccess(response)
        }

        private fun notifyFailure(callback: ApiCallback<UserAuthentication>) {
            val apiError = ApiError.defaultError()
            callback.onFail(apiError)
        }

        private fun notifyApiError(callback: ApiCallback<UserAuthentication>, apiError: ApiError) {
            callback.onFail(apiError)
        }
    }
}
