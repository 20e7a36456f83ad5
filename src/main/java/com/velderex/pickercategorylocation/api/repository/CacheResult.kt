/*
 * The Loading, Error or Success state of a keyed cache entry; only Success holds key and data.
 */
package com.velderex.pickercategorylocation.api.repository

import app.network.error.ApiError

sealed class CacheResult<K, V>{
    class Loading<K, V>: CacheResult<K, V>()
    class Error<K, V>(val error: ApiError): CacheResult<K, V>()
    class Success<K, V>(val key: K, val data: V): CacheResult<K, V>()
}
