package util

/**
 * A test on one list item; the refine list view models remove the items it holds true for.
 */
fun interface ItemPredicate<T> {
    fun test(item: T): Boolean
}
