/*
 * Wraps an IndexedCollection in Iterable views that walk it from the last index down to 0, one
 * yielding elements and one yielding strings; each iterator() call starts a fresh walk.
 */
package app.collection

public fun IndexedCollection.reversedElements(): Iterable<IndexedCollection> {
    return object : Iterable<IndexedCollection> {
        override fun iterator(): Iterator<IndexedCollection> {
            return ReversedElementIterator(this@reversedElements)
        }
    }
}

public fun IndexedCollection.reversedStrings(): Iterable<String> {
    return object : Iterable<String> {
        override fun iterator(): Iterator<String> {
            return ReversedStringIterator(this@reversedStrings)
        }
    }
}
