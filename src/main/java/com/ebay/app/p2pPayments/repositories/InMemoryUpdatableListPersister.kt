/*
 * Stores a list of values per key in InMemoryUpdatablePersister, adding a search across keys and
 * copy-and-replace updates of one key's list.
 */
package com.ebay.app.p2pPayments.repositories

import io.reactivex.Maybe

/**
 * Specialized version of [InMemoryUpdatablePersister] that keeps values
 * in a list.
 */
class InMemoryUpdatableListPersister<Key : Any, Value> : InMemoryUpdatablePersister<Key, List<Value>>() {

    /**
     * Searches a snapshot, taking keys in the map's iteration order.
     */
    fun findFirst(keyPredicate: (Key) -> Boolean, valuePredicate: (Value) -> Boolean) : Maybe<Pair<Key, Value>> =
        queryCache { cache ->
            cache
                .filterKeys(keyPredicate)
                .flatMap { it.toPairs() }
                .firstOrNull { valuePredicate(it.second) }
                ?.let { Maybe.just(it) }
                ?: Maybe.empty()
        }

    fun addValue(key: Key, value: Value) {
        val values = get(key) ?: emptyList()

        put(key, values + value)
    }

    /**
     * The first oldValue is removed and newValue appended, so [a, b, c] replacing b with d gives
     * [a, c, d].
     */
    fun replaceValue(key: Key, oldValue: Value, newValue: Value) {
        val values = get(key) ?: emptyList()

        put(key, values - oldValue + newValue)
    }

    private fun Map.Entry<Key, List<Value>>.toPairs() : List<Pair<Key, Value>> =
        value.map { key to it }
}
