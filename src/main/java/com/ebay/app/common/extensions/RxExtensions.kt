package com.ebay.app.common.extensions

import com.velderex.analytics.crashlytics.CrashlyticsWrapper
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Only records the error; it is not rethrown, so callers that need it must handle it themselves.
 */
fun reportError(error: Throwable) {
    logToCrashlytics(error)
}

private fun logToCrashlytics(error: Throwable) {
    CrashlyticsWrapper.instance.recordException(error)
}

/**
 * Only operators and subscribers after this call move to the main thread; earlier operators keep
 * their own scheduler.
 */
fun <T> Observable<T>.observeOnMainThread(): Observable<T> {
    return observeOn(AndroidSchedulers.mainThread())
}

fun <T> Single<T>.observeOnMainThread(): Single<T> {
    return observeOn(AndroidSchedulers.mainThread())
}

fun Completable.subscribeOnIoCompletable() = subscribeOn(Schedulers.io())

/**
 * Where this sits in the chain does not matter; if several subscribeOn calls are chained, the most
 * upstream one wins.
 */
fun <T> Observable<T>.subscribeOnIo(): Observable<T> {
    return subscribeOn(Schedulers.io())
}

fun <T> Single<T>.subscribeOnIo(): Single<T> {
    return subscribeOn(Schedulers.io())
}

/**
 * For Singles
 *
 * Subscribes on IO and observes result on main thread.
 * Errors are reported to Crashlytics before being passed to [onError].
 */
fun <T> Single<T>.subscribeOnIoObserveOnMain(
    onSuccess: (T) -> Unit,
    onError: ((Throwable) -> Unit)
): Disposable =
    subscribeOnIo()
        .observeOnMainThread().subscribe({ onSuccess(it) }, { t -> reportError(t); onError(t) })

/**
 * For Completables
 *
 * Safely subscribes to the Completable, which means that all errors
 * will be reported to Crashlytics
 */
fun Completable.subscribeSafely(onComplete: () -> Unit): Disposable = subscribe(
    { onComplete.invoke() },
    { reportError(it) }
)

/**
 * For Observables
 *
 * Safely subscribes to the Observable, which means that all errors
 * will be reported to Crashlytics
 */
fun <T> Observable<T>.subscribeSafely(onNext: (T) -> Unit): Disposable =
    subscribe(
        { onNext.invoke(it) },
        { reportError(it) }
    )

/**
 * For Singles
 *
 * Safely subscribes to the Single, which means that all errors
 * will be reported to Crashlytics
 */
fun <T> Single<T>.subscribeSafely(onNext: (T) -> Unit): Disposable =
    subscribe(
        { onNext.invoke(it) },
        { reportError(it) }
    )
