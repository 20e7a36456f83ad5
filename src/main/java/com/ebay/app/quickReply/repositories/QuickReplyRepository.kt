package com.ebay.app.quickReply.repositories

import apierrors.ApiError
import categories.CategoryIds
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.data.ApiProxy
import com.ebay.app.common.data.ApiProxyInterface
import com.ebay.app.common.networking.api.ApiCallback
import com.ebay.app.common.networking.api.ApiErrorCode
import com.ebay.gumtree.au.MessageBoxConfig
import java.util.concurrent.ConcurrentHashMap
import org.greenrobot.eventbus.EventBus
import quickreplyevents.QuickRepliesEvent
import quickreplyevents.QuickReplyErrorEvent
import quickreplymappers.QuickReplyMapper
import quickreplymodels.QuickReply

/**
 * A Repository for Quick Replies.
 *
 * @constructor appConfig       An instance of [DefaultAppConfig].
 * @constructor apiProxy        An instance of [ApiProxyInterface].
 * @constructor messageBoxConfig An instance of [MessageBoxConfig]
 *
 */
class QuickReplyRepository private constructor(
    private val appConfig: DefaultAppConfig = DefaultAppConfig.instance,
    private val apiProxy: ApiProxyInterface = ApiProxy.instance,
    private val messageBoxConfig: MessageBoxConfig = MessageBoxConfig.get(),
    private val categoryRepository: CategoryIds = CategoryIds.getInstance()
) {

    private val enabledCategoryIds: Set<String> = appConfig.quickReplyCategoryIds()
    /**
     * Keyed by ad id. Only non-empty responses are stored, so an empty or failed fetch is retried
     * on the next call for that ad.
     */
    private val quickReplyCache: ConcurrentHashMap<String, List<QuickReply>?> = ConcurrentHashMap<String, List<QuickReply>?>()


    private fun postApiError(apiError: ApiError) {
        EventBus.getDefault().post(QuickReplyErrorEvent(apiError.getErrorMessage()))
    }

    private fun postQuickReplies(quickReplies: List<QuickReply>?) {
        EventBus.getDefault().post(QuickRepliesEvent(quickReplies))
    }

    /**
     * Fetches Quick Replies from API cache. If one is not available, it executes a new request.
     */
    fun fetchQuickReplies(adId: String) {

        // On a cache hit the event is posted synchronously and no request is made.
        val cachedQuickReplies = getCachedQuickReplies(adId)

        cachedQuickReplies?.let {
            postQuickReplies(it)
            return
        }

        apiProxy.getQuickReply(adId).enqueue(object : ApiCallback<List<QuickReply>>() {

            override fun onSuccess(quickReplies:  List<QuickReply>) {

                when{

                    // An empty list is not cached. It is reported through onFail as a server-side
                    // error with code 404, so subscribers get a QuickReplyErrorEvent.
                    quickReplies.isNotEmpty() -> {
                        quickReplyCache.put(adId, quickReplies)
                        postQuickReplies(quickReplies)
                    }

                    else -> {
                        onFail(ApiError(ApiErrorCode.SERVER_SIDE_ERROR, 404, "Empty quick replies received."))
                    }

                }

            }

            override fun onFail(apiError: ApiError) {
                postApiError(apiError)
            }

        })

    }

    /**
     * Generates the default Quick Replies from the local config.
     */
    fun getDefaultQuickReplies(): List<QuickReply> {
        return QuickReplyMapper().mapStringsToQuickReplyList(messageBoxConfig.getQuickReplyStrings());
    }

    /**
     * Fetches cached Quick Replies from the in-memory cache.
     *
     * @param adId  The Ad Id that the Quick Replies are associated with.
     */
    fun getCachedQuickReplies(adId: String?): List<QuickReply>? {
        // A null adId returns null without touching the cache.
        return adId?.let { adId -> quickReplyCache.get(adId) }
    }

    companion object {

        /**
         * Both the lazy value and the holder object are created on first access to instance,
         * giving a single shared repository.
         */
        private val instanceLazy: Lazy<QuickReplyRepository> = lazy { InstanceHolder.instance }

        @JvmStatic
        val instance: QuickReplyRepository
            get() {
                return instanceLazy.value
            }

    }

    private object InstanceHolder {
        val instance: QuickReplyRepository = QuickReplyRepository()
    }

}
