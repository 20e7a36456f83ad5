/*
 * Adds removal to PersistentSetIterator over a builder's map. It refuses to continue once
 * builder.hashMap.f() differs from the value it last recorded, and it re-records that value after
 * its own remove.
 */
package collections.persistent

import java.util.ConcurrentModificationException

internal class PersistentSetBuilderIterator<E>(
    private val builder: PersistentHashSetBuilder<E>,
) : PersistentSetIterator<E>(builder.firstElement, builder.hashMap), MutableIterator<E> {

    private var lastElement: E? = null
    private var canRemove = false
    private var expectedModCount = builder.hashMap.f()

    private fun checkModCount() {
        if (builder.hashMap.f() != expectedModCount) {
            throw ConcurrentModificationException()
        }
    }

    private fun checkCanRemove() {
        if (!canRemove) {
            throw IllegalStateException()
        }
    }

    override fun next(): E {
        checkModCount()
        return super.next().also {
            lastElement = it
            canRemove = true
        }
    }

    override fun remove() {
        checkCanRemove()
        builder.remove(lastElement as E)
        lastElement = null
        canRemove = false
        expectedModCount = builder.hashMap.f()
        // Removal shrinks the map by one, so index drops too. With three elements and two next
        // calls, index goes from 2 to 1 and size to 2, leaving one more next.
        index--
    }

}
