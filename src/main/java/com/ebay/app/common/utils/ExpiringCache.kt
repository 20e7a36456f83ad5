package com.ebay.app.common.utils

import java.time.Duration
import java.time.Instant
import java.util.concurrent.ConcurrentHashMap

/**
 * A cache implementation that allows for expiry of entries based on a ttl
 * [expiryDuration]: [Duration] defines how long an entry is valid for before it is expired
 */
class ExpiringCache<K, V>(private val expiryDuration: Duration) : MutableMap<K, V> {

    /**
     * Each value is stored with the instant it was written; expiry is measured from that instant.
     */
    private val store = ConcurrentHashMap<K, Pair<V, Instant>>()

    companion object {
        // Default lifetime is one day.
        fun <K, V> create() = ExpiringCache<K, V>(Duration.ofDays(1))
    }

    private fun purgeExpired() {
        store.filter { isExpired(it.value.second) }.forEach { store.remove(it.key, it.value) }
    }

    /**
     * Strictly after, so an entry written at T with a one-day duration still counts as live at
     * exactly T plus 24 hours.
     */
    private fun isExpired(entryTime: Instant): Boolean = Instant.now().isAfter(entryTime + expiryDuration)

    override fun clear() {
        store.clear()
    }

    /**
     * returns true if the key exists and it is not expired
     */
    override fun containsKey(key: K): Boolean {
        // An expired entry found here is removed as a side effect, so this check also shrinks the
        // store.
        val entry = store[key]
        if (entry != null && !isExpired(entry.second)) return true
        if (entry != null) store.remove(key, entry)
        return false
    }

    /**
     * returns true if the value exists and is not expired
     */
    override fun containsValue(value: V): Boolean {
        purgeExpired()
        return store.values.any { !isExpired(it.second) && it.first == value }
    }

    /**
     * returns null if the entry exists but is expired
     */
    override operator fun get(key: K): V? {
        val entry = store[key]
        if (entry != null && !isExpired(entry.second)) {
            return entry.first
        }
        // Runs for both a missing and an expired key, so expired entries are dropped on read.
        if (entry != null) store.remove(key, entry)
        return null
    }

    override fun isEmpty(): Boolean {
        purgeExpired()
        return size == 0
    }

    /**
     * Returns the previous value only if it had not expired, and every put resets the entry's
     * timestamp.
     */
    override fun put(key: K, value: V): V? = get(key).also {
        store[key] = value to Instant.now()
    }

    override fun putAll(from: Map<out K, V>) {
        // all entries share one timestamp
        val now = Instant.now()
        from.forEach { (key, value) ->
            store[key] = value to now
        }
    }

    override fun remove(key: K): V? {
        // Purging first means an expired value is never returned as the removed value.
        purgeExpired()

        return store.remove(key)?.first
    }

    // Views that only contain entries which are not expired
    override val size: Int
        get() {
            purgeExpired()
            // Expiry is checked again because entries can expire between the purge and the count.
            return if (store.isEmpty()) 0 else store.count { !isExpired(it.value.second) }
        }
    override val entries: MutableSet<MutableMap.MutableEntry<K, V>>
        get() {
            purgeExpired()
            // Returns a snapshot. Adding to or removing from this set does not change the cache.
            return store.mapNotNull { (entryKey, entryPair) ->
                if (isExpired(entryPair.second)) null else object : MutableMap.MutableEntry<K, V> {
                    override val key: K = entryKey
                    override val value: V = entryPair.first

                    override fun setValue(newValue: V): V {
                        // Writes through to the cache and restarts the entry's lifetime.
                        store[entryKey] = newValue to Instant.now()

                        // Returns the value as it was when the snapshot was taken.
                        return entryPair.first
                    }
                }
            }.toMutableSet()
        }
    override val keys: MutableSet<K>
        get() {
            purgeExpired()
            // A snapshot copy, so removing keys from it leaves the cache unchanged.
            return store.filter { !isExpired(it.value.second) }.keys.toMutableSet()
        }
    override val values: MutableCollection<V>
        get() {
            purgeExpired()
            return store.filter { !isExpired(it.value.second) }.map { it.value.first }.toMutableList()
        }
}
