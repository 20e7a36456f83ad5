/*
 * Adapts an Rx completable observer: errors go through ErrorDispatcher, and completion runs the
 * subclass hook and then disposes.
 */
package app.network.callback

import io.reactivex.observers.DisposableCompletableObserver

abstract class CompletableObserver : DisposableCompletableObserver(), ErrorAwareObserver {

    final override fun onError(throwable: Throwable) {
        ErrorAwareObserver.ErrorDispatcher.dispatch(this, throwable)
    }

    final override fun onComplete() {
        runOnComplete()
        dispose()
    }

    protected abstract fun runOnComplete()
}
