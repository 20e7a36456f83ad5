package app.rx

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Network singles are subscribed on the IO scheduler.
 */
object SingleUtils {
    @JvmStatic
    fun <T> wrap(single: Single<T>): Single<T> = single.subscribeOn(Schedulers.io())
}
