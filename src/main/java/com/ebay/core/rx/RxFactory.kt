/*
 * Builds RxJava Maybe and Single observers from lambdas, so callers supply only success and error
 * handlers. Each observer adds its subscription's Disposable to the given CompositeDisposable in
 * onSubscribe, so disposing or clearing that composite cancels every subscription made through
 * these observers. Values and errors go straight to the lambdas.
 */
package com.ebay.core.rx

import io.reactivex.MaybeObserver
import io.reactivex.SingleObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

object RxFactory {

    @JvmStatic
    inline fun <T : Any> createMaybeObserver(
        disposable: CompositeDisposable,
        crossinline success: (T) -> Unit,
        crossinline error: (Throwable) -> Unit = {}
    ): MaybeObserver<T> =
        object : MaybeObserver<T> {
            // An empty Maybe completes without a value, so neither lambda runs.
            override fun onComplete() {}

            override fun onSuccess(t: T) {
                success.invoke(t)
            }

            override fun onSubscribe(d: Disposable) {
                disposable.add(d)
            }

            override fun onError(e: Throwable) {
                error.invoke(e)
            }
        }

    @JvmStatic
    inline fun <T : Any> createSingleObserver(
        disposable: CompositeDisposable,
        crossinline success: (T) -> Unit,
        crossinline error: (Throwable) -> Unit
    ): SingleObserver<T> =
        object : SingleObserver<T> {
            override fun onSuccess(t: T) {
                success.invoke(t)
            }

            override fun onSubscribe(d: Disposable) {
                disposable.add(d)
            }

            override fun onError(e: Throwable) {
                error.invoke(e)
            }
        }
}
