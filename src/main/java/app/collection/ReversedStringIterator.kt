package app.collection

internal class ReversedStringIterator(
    private val collection: IndexedCollection
) : Iterator<String> {
    /**
     * The count is taken once, and each next() counts it down.
     */
    private var remaining = collection.size()

    override fun hasNext(): Boolean = remaining > 0

    override fun next(): String {
        // With size 3, the indexes run 2, 1, 0, which is descending index order.
        val reversedIndex = remaining - 1
        remaining--
        return collection.getString(reversedIndex)
    }
}
