/*
 * Maps a raw Rx Single to the domain type. Because onErrorResumeNext follows map, every failure,
 * including one thrown by the mapper, becomes a RetrofitException error.
 */
package app.network

import app.api.proxy.Mapper
import com.velderex.network.retrofit.RetrofitException
import io.reactivex.Single

fun <T, RawT> Single<RawT>.mapRawResponse(mapper: Mapper<T, RawT>): Single<T> {
    return this
        .map({ mapRaw(mapper, it) })
        .onErrorResumeNext({ toErrorSingle<T>(it) })
}

private fun <T, RawT> mapRaw(mapper: Mapper<T, RawT>, raw: RawT): T {
    return mapper.mapFromRaw(raw)
}

private fun <T> toErrorSingle(throwable: Throwable): Single<T> {
    val retrofitException = RetrofitException.getException(throwable)
    return Single.error(retrofitException)
}
