/*
 * Keeps an insertion-ordered persistent set. Each element is a key in hashMap, iteration starts at
 * firstElement and moves on through c() of each element's stored value, and lastElement marks
 * where the next add attaches. Single add and remove return a new instance, or this unchanged for
 * a duplicate add or an absent remove. Bulk changes go through one builder.
 */
package collections.persistent

import d0.f_2
import f0.d_2
import collections.persistent.a_2
import app.counter.c_2

internal class PersistentHashSet<E>(
    val firstElement: Any?,
    val lastElement: Any?,
    val hashMap: d_2<E, a_2>,
) : AbstractSet<E>(), f_2<E> {

    companion object {
        /**
         * One empty instance is shared by every element type because it holds no elements. Its end
         * markers are c_2.a, the same value a cleared builder sets.
         */
        private val EMPTY = PersistentHashSet<Any?>(c_2.a, c_2.a, d_2.f.a())
        fun <E> empty(): f_2<E> = EMPTY as PersistentHashSet<E>
    }

    override fun add(element: E): f_2<E> {
        if (element in hashMap) return this
        // A first element becomes both ends. Otherwise the old last element's entry is rewritten
        // with e(element), the new element's entry is built from lastElement, and the new element
        // becomes the last end.
        return if (isEmpty()) {
            val newHashMap = hashMap.t(element, a_2())
            PersistentHashSet(element, element, newHashMap)
        } else {
            // The !! relies on lastElement being a key whenever the set is non-empty.
            val links = hashMap[lastElement]!!
            val newHashMap = hashMap
                .t(lastElement as E, links.e(element))
                .t(element, a_2(lastElement))
            PersistentHashSet(firstElement, element, newHashMap)
        }
    }

    override fun addAll(elements: Collection<E>): f_2<E> {
        // The whole collection is applied through one builder and one build, not one new set per
        // element.
        val builder = builder()
        builder.addAll(elements)
        return builder.build()
    }

    override fun builder(): f_2.a_2<E> = PersistentHashSetBuilder(this)

    override fun contains(element: E) = element in hashMap

    override val size: Int
        get() = hashMap.size

    override fun iterator(): Iterator<E> = PersistentSetIterator(firstElement, hashMap)

    override fun remove(element: E): f_2<E> {
        val links = hashMap[element] ?: return this
        var newHashMap = hashMap.u(element)
        if (links.b()) {
            newHashMap = newHashMap.t(links.d() as E, newHashMap[links.d()]!!.e(links.c()))
        }
        if (links.a()) {
            newHashMap = newHashMap.t(links.c() as E, newHashMap[links.c()]!!.f(links.d()))
        }
        // An end marker moves only when the removed element sat at that end. If b() is false,
        // first becomes its c(); if a() is false, last becomes its d().
        val newFirst = if (!links.b()) links.c() else firstElement
        val newLast = if (!links.a()) links.d() else lastElement
        return PersistentHashSet(newFirst, newLast, newHashMap)
    }

    override fun removeAll(elements: Collection<E>): f_2<E> {
        val builder = builder()
        builder.removeAll(elements)
        return builder.build()
    }

}
