package app.rx

import app.logging2.AnalyticsLogger
import background.IoScheduler
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import io.reactivex.Single
import ka0.g_2
import mainthread.MainScheduler

/**
 * Every error from subscribeOnNext ends here and is reported to analytics as an exception.
 */
private fun logError(e: Throwable) = AnalyticsLogger.getInstance().logException(e)

fun <T> Observable<T>.observeMain(): Observable<T> = observeOn(MainScheduler.scheduler())
fun <T> Single<T>.subscribeIo(): Single<T> = r(IoScheduler.scheduler())

fun <T> Single<T>.subscribeOnNext(
        onNext: (T) -> Unit
): Disposable = p(g_2(onNext), g_2(::logError))
