/*
 * Joins ResponseCallback and Disposable so that one dispatcher can route a stream error into
 * callback methods and then dispose the observer.
 */
package app.network.callback

import com.velderex.network.retrofit.RetrofitException
import io.reactivex.disposables.Disposable

interface ErrorAwareObserver : ResponseCallback, Disposable {

    object ErrorDispatcher {

        // HTTP errors carrying a response go to onFailed, everything else to onCompleted
        fun dispatch(owner: ErrorAwareObserver, error: Throwable) {
            val retrofitException = RetrofitException.getException(error)
            val error = retrofitException.response
            // An HTTP error that has no response still lands in onCompleted.
            if (retrofitException.isHttpError && error != null) {
                owner.onFailed(error)
            } else {
                owner.onCompleted()
            }
            owner.dispose()
        }
    }
}
