/*
 * Mutable counterpart of PersistentHashSet. It copies the set's end markers and edits the map from
 * set.hashMap.n() in place, using the same ordering steps. build turns the current state back into
 * a persistent set and keeps it as set, so later builds compare against it.
 */
package collections.persistent

import d0.f_2
import collections.persistent.a_2
import app.counter.c_2

internal class PersistentHashSetBuilder<E>(
    private var set: PersistentHashSet<E>,
) : AbstractMutableSet<E>(), f_2.a_2<E> {
    var firstElement: Any? = set.firstElement
        private set

    private var lastElement: Any? = set.lastElement

    val hashMap = set.hashMap.n()

    /**
     * A duplicate returns false and leaves the order unchanged. A new element is appended after
     * lastElement, whose entry must exist when the builder is non-empty.
     */
    override fun add(element: E): Boolean {
        if (element in hashMap) return false
        when {
            isEmpty() -> {
                firstElement = element
                lastElement = element
                hashMap[element] = a_2()
            }
            else -> {
                val links = hashMap[lastElement]!!
                hashMap[lastElement as E] = links.e(element)
                hashMap[element] = a_2(lastElement)
                lastElement = element
            }
        }
        return true
    }

    override fun build(): f_2<E> {
        val newHashMap = hashMap.e()
        // If e() returns the very map the last built set holds, that set is returned as is.
        // Because the result is stored in set, a later build with no edits takes this branch.
        return when {
            newHashMap === set.hashMap -> {
                h0.a_2.a(firstElement === set.firstElement)
                h0.a_2.a(lastElement === set.lastElement)
                set
            }
            else -> PersistentHashSet(firstElement, lastElement, newHashMap)
        }.also { set = it }
    }

    override fun clear() {
        hashMap.clear()
        // Both end markers go back to c_2.a, matching the empty PersistentHashSet.
        firstElement = c_2.a
        lastElement = c_2.a
    }

    override fun contains(element: E) = element in hashMap

    override val size: Int
        get() = hashMap.size

    override fun iterator(): MutableIterator<E> = PersistentSetBuilderIterator(this)

    override fun remove(element: E): Boolean {
        // An absent element returns false. Otherwise each neighbour's entry is rewritten, or, when
        // b() or a() is false, the first or last marker moves instead.
        val links = hashMap.remove(element) ?: return false
        if (links.b()) {
            hashMap[links.d() as E] = hashMap[links.d()]!!.e(links.c())
        } else {
            firstElement = links.c()
        }
        if (links.a()) {
            hashMap[links.c() as E] = hashMap[links.c()]!!.f(links.d())
        } else {
            lastElement = links.d()
        }
        return true
    }

}
