/*
 * Supplies Braintree with a payment client token, fetching it from the repository and caching it
 * in memory. The listener registered at construction clears the cache on any login state change,
 * so the next request fetches again. Users who are not opted in get a failure without any fetch.
 * The fetch runs on the IO dispatcher, results reach the callback from a main-dispatcher scope,
 * and any thrown error becomes onFailure.
 */
package com.ebay.app.syi.checkout.braintree

import com.braintreepayments.api.ClientTokenCallback
import com.braintreepayments.api.ClientTokenProvider
import com.ebay.app.syi.common.repository.FalconPapiRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import loginbroadcast.AdAuthentication
import loginbroadcast.LoginStateListener

internal class ClientTokenRetriever(private val syiNavigation: AdAuthentication, private val falconPapiRepository: FalconPapiRepository) : ClientTokenProvider {

    init {
        syiNavigation.addLoginStateListener(object : LoginStateListener {
            override fun onLoginStateChanged(isLoggedIn: Boolean) {
                clearClientToken()
            }
        })
    }

    /**
     * An empty string marks "no cached token", both at start and after a login change.
     */
    private var clientToken = ""

    private fun clearClientToken() {
        clientToken = ""
    }

    override fun getClientToken(callback: ClientTokenCallback) {
        if(!syiNavigation.isOptedIn()) {
            callback.onFailure(IllegalStateException("Payment in client only works for login users"))
            return
        }
        if(clientToken.isNotEmpty()) {
            callback.onSuccess(clientToken)
            return
        }
        falconPapiRepository.retrievePaymentClientToken().flowOn(Dispatchers.IO).onEach {
            // The server value is stored even when empty, which leaves the cache unset so the next
            // call fetches again.
            clientToken = it.clientToken
            if (clientToken.isNotEmpty()) {
                callback.onSuccess(clientToken)
            } else {
                callback.onFailure(IllegalStateException("Client token is empty from server side"))
            }
        }.catch { callback.onFailure(Exception(it)) }.launchIn(CoroutineScope(Dispatchers.Main))
    }
}
