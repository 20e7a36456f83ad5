package app.collection

internal class ReversedElementIterator(
    private val collection: IndexedCollection
) : Iterator<IndexedCollection> {
    private var remaining: Int = collection.size()

    override fun hasNext(): Boolean = remaining > 0

    override fun next(): IndexedCollection {
        // With size 3, the indexes run 2, 1, 0, so elements come in descending index order.
        val reversedIndex = remaining - 1
        remaining--
        return collection[reversedIndex]
    }
}
