package app.cache2

import java.util.concurrent.TimeUnit

/**
 * `TimedCache` is an in-memory key-value store that provides:
 * 1. Manual expiration checks
 * 2. Cache timeout, default value 30 minutes
 *
 * Insert operations are synchronized using `@Synchronized`.
 */
class TimedCache<K, V> {

    /**
     * Underlying key-value store.
     */
    private val store = mutableMapOf<K, V>()

    /**
     * Timestamp of the last cache update.
     */
    private var lastUpdated: Long = 0L

    /**
     * Time duration after which the cache is considered expired.
     */
    private var timeout = 30L

    /**
     * Unit of time used to calculate [timeout].
     */
    private var unit: TimeUnit = DEFAULT_TIME_UNIT

    /**
     * Inserts the entry only if both key and value are non-null.
     */
    private fun putNonNull(key: K, value: V) {
        // A null key or value is silently dropped, never stored.
        if (key != null && value != null) {
            store[key] = value
        }
    }

    /**
     * Inserts the entry and updates [lastUpdated] timestamp.
     */
    private fun putAndStamp(key: K, value: V) {
        putNonNull(key, value)
        // The timestamp moves even when putNonNull stored nothing.
        lastUpdated = System.currentTimeMillis()
    }

    /**
     * Sets a custom timeout duration.
     *
     * @param time Duration in [TimeUnit].
     */
    fun setTimeout(time: Long): TimedCache<K, V> {
        // Read in [unit], minutes unless changed; no range check, and a negative value makes
        // isExpired always true.
        timeout = time
        return this
    }

    /**
     * Retrieves a value associated with [key].
     *
     * @param key The key whose value is returned.
     * @return The associated value or `null` if not found.
     */
    operator fun get(key: K): V? = store[key]

    /**
     * Checks whether the current time has exceeded the configured cache timeout.
     */
    fun isExpired(): Boolean {
        val multiplier = when (unit) {
            TimeUnit.SECONDS -> 1_000L
            TimeUnit.MINUTES -> 60_000L
            TimeUnit.HOURS -> 3_600_000L
            TimeUnit.DAYS -> 86_400_000L
            else -> 1L
        }

        // Integer division truncates: with MINUTES and timeout 30, 30 min 59 s gives 30, not
        // expired; 31 min gives 31, expired. With lastUpdated still 0, the cache reads as expired.
        val elapsedInUnit = (System.currentTimeMillis() - lastUpdated) / multiplier
        return elapsedInUnit > timeout
    }

    /**
     * Converts the internal store to a non-null map.
     *
     * Defensive copy to avoid exposing mutable state.
     */
    fun toNonNullMap(): Map<K, V> = store.mapNotNull {
        it.value?.let { v -> it.key to v }
    }.toMap()


    /**
     * Removes an entry by key.
     *
     * @param key The key to remove.
     * @return The removed value, if present.
     */
    fun remove2(key: K): V? = store.remove(key)

    /**
     * Inserts or replaces a key-value pair.
     *
     * Behavior:
     * - If cache is empty → updates timestamp
     * - If cache already has items → timestamp not updated
     *
     * Thread-safe via `@Synchronized`.
     */
    @Synchronized
    fun put(key: K, value: V) {
        // Only the first insert into an empty store stamps the time, so adding entries later never
        // extends expiry.
        if (store.isNotEmpty()) {
            putNonNull(key, value)
        } else {
            putAndStamp(key, value)
        }
    }

    companion object {
        /**
         * Default time unit for cache timeout calculation.
         */
        private val DEFAULT_TIME_UNIT = TimeUnit.MINUTES
    }
}
