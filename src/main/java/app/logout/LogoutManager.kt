/*
 * Logs users out through the API and keeps a stored list, held by StateUtils, of user ids whose
 * logout has not yet gone through. Each logout is followed by a retry pass over that list. A
 * failed id is added to the list first, and a successful one is removed first. The retry pass
 * sends one request per pending id. Its LogoutCallback objects share a counter and a success set,
 * so once every response has arrived the stored list is filtered in a single write.
 */
package app.logout

import app.ads.api.ApiError
import app.api.proxy.ApiProxyImpl
import logout.LogoutRequest
import logging.Logger
import com.ebay.app.common.data.ApiProxyInterface
import com.ebay.app.common.networking.api.ApiCallback
import com.ebay.app.common.utils.StateUtils
import kotlin.jvm.internal.Ref

class LogoutManager(
    private val apiProxy: ApiProxyInterface = ApiProxyImpl.InstanceProvider.getInstance(),
    val stateUtils: StateUtils = StateUtils(),
) {

    /**
     * The result of the request only decides whether the id joins or leaves the pending list. A
     * retry pass follows in both cases, so a failed id is sent again right away.
     */
    fun logout(userId: String) {
        apiProxy.userLogout(LogoutRequest(userId)).enqueue(object : ApiCallback<Void>() {
            override fun onSuccess(result: Void?) {
                Logger.log(LOG_TAG, "API Logout Success")
                removePendingLogout(userId)
                retryPendingLogouts()
            }

            override fun onFail(apiError: ApiError) {
                Logger.log(LOG_TAG, "API Logout Failed")
                addPendingLogout(userId)
                retryPendingLogouts()
            }
        })
    }


    fun retryPendingLogouts() {
        // The lock covers only reading the list and enqueueing the requests; the callbacks run
        // later, after this block has returned.
        synchronized(this@LogoutManager) {
            // The counter and the success set are new for each pass and shared by all of its
            // callbacks. An empty pending list enqueues nothing, so nothing is written.
            val retryCount = Ref.IntRef()
            val retrySuccessUserIds = mutableSetOf<String>()

            val userIdsToRetry = stateUtils.getLogoutUserIds()
            for (userId in userIdsToRetry) {
                apiProxy.userLogout(LogoutRequest(userId)).enqueue(
                    LogoutCallback(
                        userId,
                        retrySuccessUserIds,
                        retryCount,
                        userIdsToRetry,
                        manager = this@LogoutManager,
                    )
                )
            }
        }

    }

    /**
     * The list is copied and written back only when the id is present, so removing an absent id
     * leaves storage untouched.
     */
    fun removePendingLogout(userId: String) {
        val pendingUserIds = stateUtils.getLogoutUserIds()
        if (pendingUserIds.contains(userId)) {
            val mutablePendingIds = pendingUserIds.toMutableList()
            mutablePendingIds.remove(userId)
            stateUtils.setLogoutUserIds(mutablePendingIds)
        }
    }

    /**
     * The add is skipped when the id is already present, so the stored list never holds
     * duplicates.
     */
    private fun addPendingLogout(userId: String) {
        val pendingUserIds = stateUtils.getLogoutUserIds()
        if (!pendingUserIds.contains(userId)) {
            val mutablePendingIds = pendingUserIds.toMutableList()
            mutablePendingIds.add(userId)
            stateUtils.setLogoutUserIds(mutablePendingIds)
        }
    }

    // Handles one retried logout; the pending list is updated once every retry has answered.
    class LogoutCallback(
        private val userId: String,
        private val retrySuccessUserIds: MutableSet<String>,
        private val retryCount: Ref.IntRef,
        private val userIdsToRetry: MutableList<String>,
        private val manager: LogoutManager,
    ) : ApiCallback<Void>() {
        override fun onSuccess(result: Void?) {
            Logger.log(LOG_TAG, "API Logout Success for $userId")
            retrySuccessUserIds.add(userId)
            onLogoutComplete()
        }

        override fun onFail(apiError: ApiError) {
            Logger.log(LOG_TAG, "API Logout Failed for $userId")
            onLogoutComplete()
        }

        private fun onLogoutComplete() {
            // Failures are counted too, so the pass finishes even when requests fail. Example:
            // with pending [a, b, c], a and c succeed and b fails. The third answer brings the
            // count to 3, which equals the size, and the stored list becomes [b].
            retryCount.element++
            if (retryCount.element == userIdsToRetry.size) {
                // Clear all successfully logged out ids in a single set request
                updatePendingList()
            }
        }

        private fun updatePendingList() {
            // Avoid writing the list when there are no new logout ids to be cleared.
            if (retrySuccessUserIds.size > 0) {
                val newUserIdsToRetry = mutableListOf<String>()
                // This filters the list as it is stored now, not the snapshot taken when the pass
                // started, so ids added during the pass are kept.
                manager.stateUtils.getLogoutUserIds().toMutableList().forEach { userId ->
                    if (!retrySuccessUserIds.contains(userId)) {
                        newUserIdsToRetry.add(userId)
                    }
                }
                manager.stateUtils.setLogoutUserIds(newUserIdsToRetry)
            }
        }

    }

    companion object {

        val LOG_TAG: String = Logger.makeLogTag(LogoutManager::class.java)
        private val lazyInstance: Lazy<LogoutManager> = lazy { createInstance() }
        /**
         * Builds the manager with its default dependencies: the shared ApiProxyImpl instance and a
         * new StateUtils.
         */
        private fun createInstance(): LogoutManager {
            lateinit var manager: LogoutManager
            manager = LogoutManager()
            return manager
        }

        /**
         * The lazy delegate builds the instance on the first call and returns that same instance
         * on every later call.
         */
        @JvmStatic
        fun getInstance(): LogoutManager = lazyInstance.value
    }
}
