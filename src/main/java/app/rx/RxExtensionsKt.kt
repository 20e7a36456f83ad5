/*
 * RxJava helpers that run a Single's subscription on the io scheduler and observe an Observable on
 * the Android main thread. They also subscribe with errors sent to the analytics logger.
 */
package app.rx

import app.logging2.AnalyticsLogger
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.android.schedulers.AndroidSchedulers

private fun logError(e: Throwable) = AnalyticsLogger.getInstance().logException(e)

fun <T> Observable<T>.observeMain(): Observable<T> = observeOn(AndroidSchedulers.mainThread())
fun <T> Single<T>.subscribeIo(): Single<T> = subscribeOn(Schedulers.io())

/**
 * Errors go to logError instead of the default error handler.
 */
fun <T> Single<T>.subscribeOnNext(
        onNext: (T) -> Unit
): Disposable = subscribe(Consumer(onNext), Consumer(::logError))
