package app.network

import app.api.proxy.Mapper
import com.ebay.core.networking.RetrofitException
import io.reactivex.t_2
import io.reactivex.v_2

/**
 * Any failure is turned into a RetrofitException by toErrorSingle, including one thrown by the
 * mapper itself.
 */
fun <T, RawT> t_2<RawT>.mapRawResponse(mapper: Mapper<T, RawT>): t_2<T> {
    return this
        .m({ mapRaw(mapper, it) })
        .o({ toErrorSingle<T>(it) })
}

private fun <T, RawT> mapRaw(mapper: Mapper<T, RawT>, raw: RawT): T {
    return mapper.mapFromRaw(raw)
}

private fun <T> toErrorSingle(throwable: Throwable): v_2<T> {
    val retrofitException = RetrofitException.fromThrowable(throwable)
    return t_2.i(retrofitException)
}
