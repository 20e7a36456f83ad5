package com.ebay.app.common.networking

import app.api.proxy.Mapper
import com.velderex.network.retrofit.RetrofitException
import io.reactivex.Single

// Maps the raw result with the given mapper and wraps any error in a RetrofitException
fun <T, RawT> Single<RawT>.mapRawAndError(mapper: Mapper<T, RawT>): Single<T> {
    // Sits after map, so exceptions thrown by the mapper are also wrapped in a RetrofitException.
    return map { mapper.mapFromRaw(it) }
        .onErrorResumeNext { throwable: Throwable -> Single.error<T>(RetrofitException.getException(throwable)) }
}
