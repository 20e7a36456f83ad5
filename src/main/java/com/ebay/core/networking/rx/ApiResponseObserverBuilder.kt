/*
 * Builds observers for single-value and completion-only results from a configuration block:
 * callers set success and error callbacks on a context, and p() turns that context into an
 * observer object. Both contexts share the error routing from createObserver, which turns a failed
 * Response into an ApiError and dispatches it by error code to a chain of fallback callbacks.
 * Setters must run before p() builds the observer, and the companion functions ensure this by
 * applying the block first.
 */
package com.ebay.core.networking.rx

import apierror.ApiError
import apierror.ErrorTranslator
import com.ebay.app.common.networking.api.ApiErrorCode
import com.ebay.app.common.networking.api.ApiErrors
import retrofit2.Response

class ApiResponseObserverBuilder {
    companion object {
        /**
         * Applies the block to a new context first, so every setter has run before p() builds the
         * observer.
         */
        @JvmStatic
        fun <T: Any> single(block: SingleObserverContext<T>.() -> Unit)
                : CategorySelection<T> =
                SingleObserverContext<T>().apply(block).p()

        @JvmStatic
        fun completable(block: CompletableObserverContext.() -> Unit)
                : CategoryNode =
                CompletableObserverContext().apply(block).p()
    }

    abstract class ResponseErrorHandlingDisposableContext(
        private val errorTranslator: ErrorTranslator? = null
    ) {
        // Unset callbacks fall back to onHttpError, which in turn falls back to onError.
        private var onError: () -> Unit = {}
        /**
         * Network failures skip onHttpError and go straight to onError. Each default calls through
         * a wrapper that reads the field when invoked, so a handler set after construction is
         * still reached.
         */
        private var onNetworkError: () -> Unit = { invokeOnError() }
        private var onHttpError: (ApiError) -> Unit = { invokeOnError() }
        private var onHttpNotModified: (ApiError) -> Unit = { invokeOnHttpError(it) }
        private var onHttpSessionTimeout: (ApiError) -> Unit = { invokeOnHttpError(it) }
        private var onHttpBizError: (ApiError) -> Unit = { invokeOnHttpError(it) }

        private fun invokeOnError() = onError()
        private fun invokeOnHttpError(it: ApiError) = onHttpError(it)

        fun setOnError(block: () -> Unit) {
            onError = block
        }

        fun setOnHttpError(block: (ApiError) -> Unit) {
            onHttpError = block
        }

        fun setOnNetworkError(block: () -> Unit) {
            onNetworkError = block
        }

        protected fun createObserver(): HomeFeedBaseCarouselItem = object :
                HomeFeedBaseCarouselItem {
            override fun a(): Unit = onNetworkError()

            override fun b(response: Response<*>) {
                // The translator is optional; when it is absent or yields null,
                // ApiErrors.toApiError builds the error instead.
                val error = errorTranslator?.translate(response)
                        ?: ApiErrors.toApiError(response)

                when (error.errorCode) {
                    ApiErrorCode.SESSION_TIMEOUT_ERROR -> onHttpSessionTimeout(error)
                    ApiErrorCode.NO_ERROR_CACHE_VALID -> onHttpNotModified(error)
                    // A translated network failure is sent to a(), so it reaches the same
                    // onNetworkError handler.
                    ApiErrorCode.NETWORK_FAILURE_ERROR -> this.a()
                    ApiErrorCode.BIZ_ERROR -> onHttpBizError(error)
                    else -> onHttpError(error)
                }
            }
        }
    }

    class CompletableObserverContext()
        : ResponseErrorHandlingDisposableContext() {
        private var onSuccess: () -> Unit = {}

        fun setOnSuccess(block: () -> Unit) {
            this.onSuccess = block
        }

        fun p(): CategoryNode = object : CategoryNode(),
                HomeFeedBaseCarouselItem by this.createObserver() {
            override fun d() = onSuccess()
        }
    }

    class SingleObserverContext<T : Any>(
        errorTranslator: ErrorTranslator? = null
    ) : ResponseErrorHandlingDisposableContext(errorTranslator) {
        private var onSuccess: (T) -> Unit = {}

        fun setOnSuccess(block: (T) -> Unit) {
            this.onSuccess = block
        }

        fun p(): CategorySelection<T> =
                object : CategorySelection<T>(),
                        HomeFeedBaseCarouselItem by createObserver() {
                    override fun d(result: T) = onSuccess(result)
                }
    }
}
