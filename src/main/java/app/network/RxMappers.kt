package app.network

import app.api.proxy.Mapper
import io.reactivex.Single

/**
 * Java-style entry to Single.mapRawResponse in ResponseMapping.kt.
 */
object RxMappers {
    @JvmStatic
    fun <T, RawT> mapRawResponse(single: Single<RawT>, mapper: Mapper<T, RawT>): Single<T> =
        single.mapRawResponse(mapper)
}
