package com.ebay.app.p2pPayments.repositories

import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import com.nytimes.android.external.store3.base.RecordState
import io.reactivex.Maybe
import io.reactivex.Single
import com.nytimes.android.external.store3.base.RecordProvider
import com.nytimes.android.external.store3.base.Persister
import java.util.concurrent.ConcurrentHashMap

/**
 * A persister that has its value updated in memory.
 *
 * When an item is queried via [read] and is missing, a miss event
 * is posted.
 *
 * When an item is queried via [read] and is available, an
 * update event is posted.
 */
open class InMemoryUpdatablePersister<Key : Any, Value : Any>(
    private val recordState: InMemoryUpdatablePersister<Key, Value>.(Key) -> RecordState = { key ->
        if (this[key] != null) RecordState.FRESH else RecordState.MISSING
    }
) : Persister<Value, Key>, RecordProvider<Key> {

    // ConcurrentHashMap rejects null keys and values.
    private val store = ConcurrentHashMap<Key, Value>()
    private val updates: Relay<CacheEvent<Key, Value>> = PublishRelay.create()

    // Always reports true.
    override fun write(key: Key, raw: Value): Single<Boolean> {
        put(key, raw)
        return Single.just(true)
    }

    override fun read(key: Key): Maybe<Value> {
        return this[key]?.let { Maybe.just(it) } ?: Maybe.empty()
    }

    // The default state check goes through get, so it also posts a Miss or Update event.
    override fun getRecordState(key: Key): RecordState = recordState(this, key)

    // Every lookup posts an event, including lookups from read and from the default recordState.
    operator fun get(key: Key): Value? {
        val value = store[key]

        when(value) {
            null -> updates.accept(CacheEvent.Miss(key))
            else -> updates.accept(CacheEvent.Update(key, value))
        }

        return value
    }

    // body gets a copy, so changes to it never reach the store and no events are posted.
    protected fun <T> queryCache(body: (Map<Key, Value>) -> T): T =
        store.toMap() .let(body)

    /**
     * Replace [key]'s value with [value]
     */
    fun put(key: Key, value: Value) {
        store[key] = value
        updates.accept(CacheEvent.Update(key, value))
    }

    /**
     * Event posted when a key is read or written.
     */
    sealed class CacheEvent<Key, Value>(val key: Key, val value: Value? = null) {
        /**
         * A Miss always carries a null value.
         */
        class Miss<Key, Value>(key: Key) : CacheEvent<Key, Value>(key)
        class Update<Key, Value>(key: Key, val updatedValue: Value) : CacheEvent<Key, Value>(key, updatedValue)
    }
}
