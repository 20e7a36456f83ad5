/*
 * Authenticates a user with a name and password, and builds HTTP basic credentials for CAPI or
 * PAPI requests. authenticateUser rejects empty input through the callback at once. Otherwise it
 * subscribes an observer to the request builder's authenticate call and keeps that subscription in
 * a shared CompositeDisposable, which dispose clears. getBasicCredentials checks the current
 * endpoint's auth method in AppSettings and takes credentials from the Authenticator that
 * getAuthenticator picks. getInstance returns one lazily created instance, while the constructor
 * defaults let other instances supply their own settings, disposables and authenticators.
 */
package com.ebay.app.userAccount.login

import auth.Authenticator
import com.ebay.app.common.config.ApiConfig
import com.ebay.app.common.networking.api.ApiCallback
import com.ebay.app.common.networking.api.ApiErrorHandler
import com.ebay.app.common.utils.AppSettings
import com.ebay.app.userAccount.models.UserAuthentication
import com.ebay.core.networking.api.Endpoint
import com.ebay.core.networking.rx.ApiResponseObserverBuilder
import errors.ApiError
import io.reactivex.disposables.CompositeDisposable
import logging.Logger2
import okhttp3.Credentials
import requests.AuthenticationRequestBuilder

class EcgAuthenticationManager(
        private val appSettings: AppSettings = AppSettings.getInstance(),
        private val disposables: CompositeDisposable = CompositeDisposable(),
        private val capiAuthenticator: Authenticator = Authenticator(ApiConfig.ApiType.CAPI),
        private val papiAuthenticator: Authenticator = Authenticator(ApiConfig.ApiType.PAPI)
) {

    companion object {

        /**
         * Created on the first getInstance call, and Kotlin's default lazy mode synchronizes that
         * first access, so concurrent callers still share one instance.
         */
        private val instance = lazy { EcgAuthenticationManager() }

        fun getInstance(): EcgAuthenticationManager = instance.value

        // Builds an observer whose success and error handlers are set up by the given block
        @JvmStatic
        private fun <T> userAuthenticationObserver(block: ApiResponseObserverBuilder.SingleObserverContext<T>.() -> Unit) =
            ApiResponseObserverBuilder.SingleObserverContext<T>(ApiErrorHandler()).apply(block).build()
    }

    fun authenticateUser(userName: String, password: String, hackAuthToken: String?, isSocialLogin: Boolean, callback: ApiCallback<UserAuthentication>) {
        val builder = AuthenticationRequestBuilder(hackAuthToken, isSocialLogin)

        // An empty user name or password fails with a generic error and makes no network call, and
        // the return leaves authenticateUser itself, not just the run block.
        val validatedUserNameAndPassword = Pair(userName, password).takeIf { it.first.isNotEmpty() && it.second.isNotEmpty() }
            ?: run {
                callback.onFail(ApiError.genericError())
                return
            }

        // After dispose, a CompositeDisposable disposes anything added to it at once, so later
        // calls get no callback.
        disposables.add(builder
            .authenticate(validatedUserNameAndPassword.first, validatedUserNameAndPassword.second)
            .subscribeWith(userAuthenticationObserver<UserAuthentication> {
                onSuccess { callback.onSuccess(it) }
                // Non-HTTP failures become a generic error, while HTTP errors pass their ApiError
                // through unchanged.
                onError { callback.onFail(ApiError.genericError()) }
                onHttpError { callback.onFail(it) }
            }))
    }

    fun dispose() = disposables.dispose()

    fun getBasicCredentials(apiType: ApiConfig.ApiType): String {
        // Returns an empty string unless the endpoint uses BASIC auth, and a null username or
        // password is encoded as empty.
        return if (appSettings.getEndpoint().getHttpAuthMethod() == Endpoint.HttpAuthMethod.BASIC) {
            val authenticator = getAuthenticator(apiType)
            val username = authenticator.getCredentials().getUsername() ?: ""
            val password = authenticator.getCredentials().getPassword() ?: ""

            Logger2.debug("EcgAuthManager", "basic credentials: username '$username'")
            Credentials.basic(username, password)
        } else
            ""
    }

    /**
     * Every type other than CAPI, PAPI included, gets the PAPI authenticator.
     */
    fun getAuthenticator(apiType: ApiConfig.ApiType): Authenticator = when (apiType) {
        ApiConfig.ApiType.CAPI -> capiAuthenticator
        else -> papiAuthenticator
    }
}
