package app.rx

import app.logging2.AnalyticsLogger
import background.IoScheduler
import io.reactivex.disposables.Disposable
import io.reactivex.k_2
import io.reactivex.t_2
import ka0.g_2
import mainthread.MainScheduler

/**
 * Every error from subscribeOnNext ends here and is reported to analytics as an exception.
 */
private fun logError(e: Throwable) = AnalyticsLogger.getInstance().logException(e)

fun <T> k_2<T>.observeMain(): k_2<T> = observeOn(MainScheduler.scheduler())
fun <T> t_2<T>.subscribeIo(): t_2<T> = r(IoScheduler.scheduler())

fun <T> t_2<T>.subscribeOnNext(
        onNext: (T) -> Unit
): Disposable = p(g_2(onNext), g_2(::logError))
