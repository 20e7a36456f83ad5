package app.collection

internal class ReversedStringIterator(
    private val collection: IndexedCollection
) : Iterator<String> {
    /**
     * The count is taken once, but size() is read again on each next().
     */
    private var remaining = collection.size()

    override fun hasNext(): Boolean = remaining > 0

    override fun next(): String {
        // With size 3, the indexes run 0, 1, 2, which is ascending index order.
        val reversedIndex = collection.size() - remaining
        remaining--
        return collection.getString(reversedIndex)
    }
}
