package app.collection

internal class ReversedElementIterator(
    private val collection: IndexedCollection
) : Iterator<IndexedCollection> {
    private var remaining: Int = collection.size()

    override fun hasNext(): Boolean = remaining > 0

    override fun next(): IndexedCollection {
        // With size 3, the indexes run 0, 1, 2, so elements come in ascending index order.
        val reversedIndex = collection.size() - remaining
        remaining--
        return collection[reversedIndex]
    }
}
