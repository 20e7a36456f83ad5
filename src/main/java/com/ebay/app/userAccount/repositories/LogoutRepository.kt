/*
 * Sends logout requests and keeps a stored list of user ids whose logout failed, retrying that
 * list after every single logout attempt. Each result of logout updates the list through
 * StateUtils, removing the id on success and adding it on failure, and then calls
 * logoutPendingUsers. logoutPendingUsers resends a request for every stored id, counts finished
 * callbacks, and after the last one writes the list back without the ids that succeeded. One
 * shared instance is built lazily in the companion object.
 */
package com.ebay.app.userAccount.repositories

import requests.LogoutRequest
import logging.Logger
import errors.ApiError
import com.ebay.app.common.data.ApiProxy
import com.ebay.app.common.data.ApiProxyInterface
import com.ebay.app.common.networking.api.ApiCallback
import com.ebay.app.common.utils.StateUtils

class LogoutRepository(
    private val apiProxy: ApiProxyInterface = ApiProxy.getInstance(),
    val stateUtils: StateUtils = StateUtils()
) {

    /**
     * Returns whatever enqueue returns. Both callbacks update the pending list before retrying it,
     * so a failed id is already queued when logoutPendingUsers reads the list and is retried right
     * away with the rest.
     */
    fun logout(userId: String) =
        apiProxy.userLogout(LogoutRequest(userId)).enqueue(object : ApiCallback<Void>() {
            override fun onSuccess(result: Void?) {
                Logger.debug(logTag, "API Logout Success")
                // Removing first keeps the id that just succeeded out of the retry batch.
                removePendingLogout(userId)
                logoutPendingUsers()
            }

            override fun onFail(apiError: ApiError) {
                Logger.debug(logTag, "API Logout Failed")
                queuePendingLogout(userId)
                logoutPendingUsers()
            }
        })

    /**
     * Retries the logout of every pending user id and, once all requests are done, removes the
     * ones that succeeded from [StateUtils.getPendingLogoutUserIds].
     */
    @Synchronized
    fun logoutPendingUsers() {
        // Counts finished callbacks of either kind; the write-back waits until this reaches the
        // size of the list read below.
        var counter = 0
        val succeededUsers = mutableSetOf<String>()
        // With an empty list no request is sent and the stored list is never rewritten.
        val pendingLogoutUsers = stateUtils.getPendingLogoutUserIds()
        pendingLogoutUsers.forEach { userId ->
            apiProxy.userLogout(LogoutRequest(userId))
                .enqueue(object : ApiCallback<Void>() {
                    override fun onSuccess(result: Void?) {
                        Logger.debug(logTag, "API Logout Success for $userId")
                        succeededUsers.add(userId)

                        onRequestDone()
                    }

                    override fun onFail(apiError: ApiError) {
                        Logger.debug(logTag, "API Logout Failed for $userId")

                        onRequestDone()
                    }

                    private fun onRequestDone() {
                        // Example: 3 pending ids where 2 succeed and 1 fails; the third callback
                        // brings counter to 3, equal to the size, and the list is rewritten
                        // without the 2 ids.
                        counter++
                        if (counter == pendingLogoutUsers.size) {
                            removeSucceededUsers()
                        }
                    }

                    private fun removeSucceededUsers() {
                        // If nothing succeeded, the stored list is left as it is.
                        if (succeededUsers.size <= 0) {
                            return
                        }

                        // The filter runs over the stored list as it is now, not over the
                        // list read when retries began.
                        val filteredUsers = stateUtils.getPendingLogoutUserIds().toMutableList().filter { userId ->
                            userId !in succeededUsers
                        }
                        stateUtils.setPendingLogoutUserIds(filteredUsers)
                    }
                })
        }
    }

    /**
     * The id is added only when absent, so repeated failures for one id keep a single entry; a
     * modified copy is written back.
     */
    private fun queuePendingLogout(userId: String) {
        stateUtils.getPendingLogoutUserIds().let { pendingLogoutUsers ->
            if (userId !in pendingLogoutUsers) {
                stateUtils.setPendingLogoutUserIds(pendingLogoutUsers.toMutableList().apply {
                    add(userId)
                })
            }
        }
    }

    /**
     * Writes back only when the id is present; remove drops its first occurrence.
     */
    fun removePendingLogout(userId: String) {
        stateUtils.getPendingLogoutUserIds().let { pendingLogoutUsers ->
            if (userId in pendingLogoutUsers) {
                stateUtils.setPendingLogoutUserIds(pendingLogoutUsers.toMutableList().apply {
                    remove(userId)
                })
            }
        }
    }

    companion object {
        val logTag = Logger.makeLogTag(LogoutRepository::class.java)

        /**
         * Built on the first getInstance call with the default dependencies; Kotlin's default lazy
         * mode synchronizes that first creation.
         */
        private val instance: LogoutRepository by lazy { LogoutRepository() }

        @JvmStatic
        fun getInstance() = instance
    }

}
