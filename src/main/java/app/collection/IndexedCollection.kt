package app.collection

/**
 * A collection read by index: its size, an element, or an element as a string. The reversed
 * iterators walk it.
 */
interface IndexedCollection {
    fun size(): Int

    operator fun get(index: Int): IndexedCollection

    fun getString(index: Int): String
}
