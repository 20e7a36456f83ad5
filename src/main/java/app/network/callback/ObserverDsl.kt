/*
 * Builds Rx observers from lambdas: a builder holds replaceable handlers, createCallback turns
 * them into a ResponseCallback, and the finished observer delegates its ResponseCallback methods
 * to that callback. Stream errors reach the callback through ErrorDispatcher, so HTTP errors are
 * sorted by ApiErrorCode and anything else lands in the retry handler. Success goes to the handler
 * set with setOnSuccess or setOnResult, and the observer disposes itself after any outcome.
 */
package app.network.callback

import app.ads.api.ApiError
import app.ads.api.ResponseConverter
import com.ebay.app.common.networking.api.ApiErrorCode
import com.ebay.app.common.networking.api.ApiErrorHelper
import retrofit2.Response

class ObserverDsl {

    companion object Factory {

        /**
         * Configure the handlers inside the block, as in build { setOnSuccess { ... } }; any
         * handler left unset keeps its default.
         */
        @JvmStatic
        fun build(block: ObserverBuilder.() -> Unit): CompletableObserver {
            return ObserverBuilder().apply(block)
                .asCompletable()
        }
    }

    abstract class BaseObserverBuilder(
        private val errorTranslator: ResponseConverter? = null
    ) {
        /**
         * The defaults chain together: retry and generic API errors fall through to onCancelled,
         * which does nothing. Business, cache-valid and session-timeout errors forward to whatever
         * onApiError holds when they fire, so setOnApiError also covers them.
         */
        private var onCancelled: () -> Unit = { ignore() }
        private var onRetry: () -> Unit = ::cancelFromRetry
        private var onApiError: (ApiError) -> Unit = ::cancelOnApiError
        private var onBizError: (ApiError) -> Unit = ::dispatchBizError
        private var onCacheValid: (ApiError) -> Unit = ::dispatchTimeoutError
        private var onSessionTimeout: (ApiError) -> Unit = ::dispatchNetworkError

        protected fun createCallback(): ResponseCallback {
            return object : ResponseCallback {
                override fun onCompleted() {
                    onRetry()
                }

                override fun onFailed(response: Response<*>) {
                    // Falls back to the default conversion when no translator is set or it yields nothing
                    val translated = errorTranslator?.adapt(response)
                        ?: ApiErrorHelper.toApiError(response)

                    // With the defaults, a BIZ_ERROR calls onApiError, which in turn calls
                    // onCancelled; NETWORK_FAILURE_ERROR reuses onCompleted and so reaches the
                    // retry handler.
                    when (translated.code) {
                        ApiErrorCode.NO_ERROR_CACHE_VALID -> onCacheValid(translated)
                        ApiErrorCode.BIZ_ERROR -> onBizError(translated)
                        ApiErrorCode.SESSION_TIMEOUT_ERROR -> onSessionTimeout(translated)
                        ApiErrorCode.NETWORK_FAILURE_ERROR -> onCompleted()
                        else -> onApiError(translated)
                    }
                }
            }
        }

        private fun dispatchError(error: ApiError) = onApiError(error)

        private fun notifyCancel() = onCancelled()

        private fun cancelFromRetry() = notifyCancel()

        private fun cancelOnApiError(error: ApiError) = notifyCancel()

        private fun dispatchBizError(error: ApiError) = dispatchError(error)

        private fun dispatchTimeoutError(error: ApiError) = dispatchError(error)

        private fun dispatchNetworkError(error: ApiError) = dispatchError(error)

        private fun ignore() = Unit

        fun setOnCancelled(block: () -> Unit) {
            onCancelled = block
        }

        fun setOnApiError(block: (ApiError) -> Unit) {
            onApiError = block
        }

        fun setOnRetry(block: () -> Unit) { onRetry = block }
    }

    class ObserverBuilder : BaseObserverBuilder() {
        private var onSuccess: () -> Unit = { noOp() }

        fun asCompletable(): CompletableObserver {
            val callback = createCallback()
            // Delegation supplies onCompleted and onFailed from the callback, and ErrorDispatcher
            // calls them on errors.
            return object : CompletableObserver(), ResponseCallback by callback {
                override fun runOnComplete() = onSuccess()
            }
        }

        fun setOnSuccess(block: () -> Unit) {
            onSuccess = block
        }

        private fun noOp() = Unit
    }

    class TypedObserverBuilder<T : Any>(
        errorTranslator: ResponseConverter? = null
    ) : BaseObserverBuilder(errorTranslator) {
        private var onResult: (T) -> Unit = { noOp(it) }

        fun asSingle(): SingleObserver<T> {
            val callback = createCallback()
            // Uses the same delegation as asCompletable; the qualified call reaches the builder's
            // handler instead of recursing into this override.
            return object : SingleObserver<T>(), ResponseCallback by callback {
                override fun onResult(result: T) = this@TypedObserverBuilder.onResult(result)
            }
        }

        fun setOnResult(block: (T) -> Unit) {
            onResult = block
        }

        private fun noOp(ignored: T) = Unit
    }
}
