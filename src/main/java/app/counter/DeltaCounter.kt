/*
 * Mutable integer total that add() changes by any delta, negative included.
 */
package app.counter

data class DeltaCounter(
    var count: Int = 0
) {
    fun add(that: Int) {
        count += that
    }
}
