/*
 * Walks elements in stored order by starting at the given element and following c() of each one's
 * map value, counting steps in index.
 */
package collections.persistent

import collections.persistent.a_2
import java.util.ConcurrentModificationException

internal open class PersistentSetIterator<E>(
    private var nextElement: Any?,
    private val map: Map<E, a_2>,
) : Iterator<E> {

    var index = 0

    private fun checkHasNext() {
        if (!hasNext()) throw NoSuchElementException()
    }

    /**
     * Iteration ends after map.size steps, not on a marker value.
     */
    override fun hasNext() = index < map.size

    override fun next(): E {
        checkHasNext()
        // If the current element is no longer found in the map, next throws
        // ConcurrentModificationException instead of going on.
        return nextElement.also {
            index++
            val links = map[it] ?: throw ConcurrentModificationException("Hash code of an element ($it) has changed after it was added to the persistent set.")
            nextElement = links.c()
        } as E
    }
}
