/*
 * Single-value counterpart of CompletableObserver: a result goes to onResult and then disposes,
 * while errors go through ErrorDispatcher.
 */
package app.network.callback

import io.reactivex.observers.DisposableSingleObserver

abstract class SingleObserver<T : Any> : DisposableSingleObserver<T>(), ErrorAwareObserver {

    final override fun onError(throwable: Throwable) {
        ErrorAwareObserver.ErrorDispatcher.dispatch(this, throwable)
    }

    final override fun onSuccess(result: T) {
        onResult(result)
        dispose()
    }

    protected abstract fun onResult(result: T)
}
