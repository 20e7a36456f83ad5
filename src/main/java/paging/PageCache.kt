package paging

/** The pages loaded so far, in page order. */
class PageCache<V> {

    private val pages = sortedMapOf<Int, V>()

    @Synchronized
    fun put(page: Int, value: V) {
        pages[page] = value
    }

    @Synchronized
    fun pages(): List<V> = pages.values.toList()

    @Synchronized
    fun size(): Int = pages.size

    @Synchronized
    fun clear() {
        pages.clear()
    }
}
