package com.ebay.app.messageBoxSdk.reactiveWrappers

import com.ebay.app.common.repositories.IdRepository
import com.ebay.app.common.repositories.IdRepositoryListener
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import loading.LoadingState
import networking.ApiErrorResponse
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Retrieves an object from the information stored in [IdRepository]. Requests are made
 * through a [RequestGrouper] of [IdObservable]s keyed by id.
 *
 * @param <T> The entity we're fetching.
 */
abstract class RxIdRepository<T> internal constructor(private val idRepository: IdRepository<T>) {

    val inFlightRequestGrouper = RequestGrouper<String, T> { id -> IdObservable(id).toObservable() }

    /**
     * Called to fetch the object with the given id. Implementers should go fetch the entity and
     * then call onSuccess or onError back on the repository.
     *
     * @param id The ID of the object we're fetching.
     */
    internal abstract fun fetchEntity(id: String)

    inner class IdObservable(private val id: String) : Single<T>() {
        private lateinit var listener: IdListener

        // The listener is registered before fetchEntity runs, so a result delivered synchronously
        // during the fetch is still seen.
        override fun subscribeActual(observer: SingleObserver<in T>) {
            listener = IdListener(observer, id)
            // onSubscribe comes first so the observer can dispose before any callback arrives.
            observer.onSubscribe(listener)
            idRepository.addListener(listener)
            fetchEntity(id)
        }
    }

    @Suppress("DEPRECATION")
    inner class IdListener(private val observer: SingleObserver<in T>, private val key: String) :
        IdRepositoryListener<T>, Disposable {

        private val disposed = AtomicBoolean()

        override fun onStart(objectId: String?) {
            LoadingState.show()
        }

        override fun onSuccess(objectId: String?, idObject: T) {
            // The repository may report other ids to this listener; only the matching key is
            // forwarded. A null object is dropped, which leaves the Single without a result.
            if (!isDisposed && objectId == key && idObject != null) {
                dispose()
                observer.onSuccess(idObject)
            }
        }

        override fun onError(objectId: String?, error: ApiErrorResponse?) {
            if (!isDisposed && objectId == key) {
                // A missing error or error code falls back to a generic throwable.
                val throwable =
                    error?.errorCode?.toThrowable() ?: Throwable("Unknown Error Loading User Profile")
                dispose()
                observer.onError(throwable)
            }
        }

        override fun dispose() {
            // The listener leaves the repository once, on a result, an error or a dispose.
            if (disposed.compareAndSet(false, true)) {
                idRepository.removeListener(this)
            }
        }

        override fun isDisposed(): Boolean {
            return disposed.get()
        }
    }
}
