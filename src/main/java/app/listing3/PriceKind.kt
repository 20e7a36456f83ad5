/*
 * Closed set of four singleton price kinds; its companion object declares nothing.
 */
package app.listing3

sealed class PriceKind {
    object Fixed : PriceKind()
    object Free : PriceKind()
    object Negotiable : PriceKind()
    object Other : PriceKind()

    companion object {

    }
}
