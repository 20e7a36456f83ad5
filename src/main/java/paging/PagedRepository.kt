package paging

import io.reactivex.Single

/**
 * A source of pages keyed by their request parameters. A fetched page is kept and served again for
 * the same key until [cacheDuration] milliseconds have passed.
 */
abstract class PagedRepository<K, V> {

    private val entries = HashMap<K, Pair<Long, V>>()

    /** Loads the page for [key] from its source. */
    abstract fun fetch(key: K): Single<V>

    /** How long a fetched page is served from memory, in milliseconds. */
    open fun cacheDuration(): Long = 0L

    fun get(key: K): Single<V> {
        val now = System.currentTimeMillis()
        synchronized(entries) {
            val entry = entries[key]
            if (entry != null && now - entry.first < cacheDuration()) {
                return Single.just(entry.second)
            }
        }
        return fetch(key).doOnSuccess { value ->
            synchronized(entries) { entries[key] = now to value }
        }
    }
}
