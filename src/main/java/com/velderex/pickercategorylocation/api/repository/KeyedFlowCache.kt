/*
 * Keeps one MutableStateFlow of CacheResult per key, so collectors of a key see each later
 * putResult. getResultFlow creates a Loading entry on first request, and putResult updates that
 * flow in place.
 */
package com.velderex.pickercategorylocation.api.repository

import java.util.Hashtable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class KeyedFlowCache<K, V> {

    private val entries = Hashtable<K, MutableStateFlow<CacheResult<K, V>>>()

    fun getCachedValue(key: K): V? = (getResult(key) as? CacheResult.Success<K, V>)?.data

    fun getResult(key: K): CacheResult<K, V>? = key?.let { entries[it]?.value }

    fun getResultFlow(key: K): StateFlow<CacheResult<K,V>> =
            entries[key] ?: MutableStateFlow<CacheResult<K, V>>(CacheResult.Loading<K,V>()).also {
                entries[key] = it
            }

    /**
     * True only for a stored Success; Loading, Error or absent entries all count as missing.
     */
    fun hasEntry(key: K): Boolean {
        return getCachedValue(key) != null
    }

    fun remove(key: K): CacheResult<K, V>? {
        return entries.remove(key)?.value
    }

    fun putResult(key: K, result: CacheResult<K,V>): Unit{

        entries[key]?.let {
            it.value = result
        }?: kotlin.run {
            entries[key] = MutableStateFlow(result)
        }
    }
}
