/*
 * Keeps one MutableStateFlow of MetadataResult for each key, so collectors from flowFor see every
 * later put on that same flow. flowFor creates a Loading flow on the first request for a key. put
 * updates an existing flow in place or adds a new one. remove drops the flow, so a later flowFor
 * starts over at Loading.
 */
package app.cache3

import com.drarotor.au.app.refinesearches.repositories.MetadataResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.util.Hashtable

class ResultCache<K, V> {
    private val cache = Hashtable<K, MutableStateFlow<MetadataResult<K, V>>>()

    fun getCachedValue(key: K): V? {
        // Only a Success result yields data; Loading and any other state return null.
        return (getResult(key) as? MetadataResult.Success<K, V>)?.data
    }

    fun getResult(key: K?): MetadataResult<K, V>? {
        // Hashtable rejects null keys
        if (key == null) return null
        return cache[key]?.value
    }

    fun flowFor(key: K): StateFlow<MetadataResult<K, V>> {
        return cache[key] ?: MutableStateFlow<MetadataResult<K, V>>(MetadataResult.Loading<K, V>()).also { flow ->
            cache[key] = flow
        }
    }

    fun hasValue(key: K): Boolean {
        return getCachedValue(key) != null
    }

    fun remove(key: K): MetadataResult<K, V>? {
        return cache.remove(key)?.value
    }

    fun put(key: K, result: MetadataResult<K, V>) {
        cache[key]?.let {
            it.value = result
        } ?: run {
            cache[key] = MutableStateFlow(result)
        }
    }
}
