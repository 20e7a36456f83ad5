/*
 * Wraps an RxJava Single or Completable so that its work subscribes on the io scheduler and its
 * results arrive on the Android main thread.
 */
package bn

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object SchedulerUtils {
    @JvmStatic
    fun <T> subscribeOnIoObserveOnMain(single: Single<T>): Single<T> =
        single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    @JvmStatic
    fun subscribeOnIoObserveOnMain(completable: Completable): Completable =
        completable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
