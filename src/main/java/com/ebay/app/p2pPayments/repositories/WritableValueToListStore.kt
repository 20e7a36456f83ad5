/*
 * Adds single-value writes and lookups to a keyed store of lists, routing each through the
 * in-memory persister also passed to the superclass.
 */
package com.ebay.app.p2pPayments.repositories

import com.nytimes.android.external.store3.base.impl.RealStoreBuilder

class WritableValueToListStore<Value, Key>(private val updatablePersister: InMemoryUpdatableListPersister<Key, Value>,
                                           storeBuilder: () -> RealStoreBuilder<List<Value>, List<Value>, Key>) :
        AfsNativeDependency<List<Value>, Key>(updatablePersister, storeBuilder) {

    fun put(key: Key, value: Value) {
        updatablePersister.addValue(key, value)
    }

    /**
     * The key predicate defaults to matching every key, so only the value predicate filters.
     */
    fun findFirst(keyPredicate: (Key) -> Boolean = { true },
                  valuePredicate: (Value) -> Boolean) = updatablePersister.findFirst(keyPredicate, valuePredicate)

    fun replace(key: Key, oldValue: Value, newValue: Value) {
        updatablePersister.replaceValue(key, oldValue, newValue)
    }

}
