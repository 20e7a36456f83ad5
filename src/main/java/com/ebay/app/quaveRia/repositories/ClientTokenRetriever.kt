/*
 * Fetches a payment client token through the API proxy, caches it in memory and serves later
 * requests from that cache. Registering as a login-state listener at construction lets each login
 * change clear the cache, so the next fetch goes to the network. An empty string marks an empty
 * cache, and getInstance exposes one lazily built shared instance.
 */
package com.ebay.app.quaveRia.repositories

import com.ebay.app.common.data.ApiProxy
import com.ebay.app.common.data.ApiProxyInterface
import com.ebay.app.common.networking.api.ApiCallback
import com.ebay.app.quaveRia.models.raw.PaymentClientToken
import errors.ApiError
import users.UserManager

class ClientTokenRetriever(
    private val apiProxy: ApiProxyInterface = ApiProxy.getInstance(),
    private val userManager: UserManager = UserManager.getInstance()
) : UserManager.LoginStateListener {

    var cachedToken: String
        private set

    init {
        userManager.registerListener(this)
        cachedToken = ""
    }

    fun fetchClientToken(listener: ClientTokenListener) {
        if (cachedToken.isNotEmpty()) {
            listener.onSuccess(cachedToken)
        } else {
            apiProxy.retrievePaymentClientToken().enqueue(object : ApiCallback<PaymentClientToken>() {
                override fun onSuccess(clientToken: PaymentClientToken?) {
                    // A null response stores an empty string, so the caller gets onError and the
                    // next call tries the network again.
                    cachedToken = clientToken?.clientToken ?: ""
                    if (cachedToken.isNotEmpty()) {
                        listener.onSuccess(cachedToken)
                    } else {
                        listener.onError()
                    }
                }

                override fun onFail(error: ApiError) {
                    listener.onError()
                }
            })
        }
    }

    /**
     * Logout alone leaves the cache as it is; only onLoginStateChanged clears it.
     */
    override fun onLogout(isLogOutSuccess: Boolean) {}

    override fun onLoginStateChanged(loggedIn: Boolean) {
        cachedToken = ""
    }

    companion object {
        private val instance = lazy {
            ClientTokenRetriever()
        }

        fun getInstance(): ClientTokenRetriever = instance.value
    }

    interface ClientTokenListener {
        fun onSuccess(clientToken: String)
        fun onError()
    }
}
