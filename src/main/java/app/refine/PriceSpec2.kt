/*
 * Price range with a type and min and max bounds; AllPriceSpec fixes these to "ALL", -1 and -1.
 */
package app.refine

open class PriceSpec2(
        val priceType: String,
        val maxPrice: Int,
        val minPrice: Int) {

    class AllPriceSpec : PriceSpec2("ALL", -1, -1)

    override fun equals(other: kotlin.Any?): Boolean {
        if (this === other) return true
        /**
         * The runtime class must match exactly, so a subclass instance never equals a base
         * instance that holds the same values.
         */
        if (other?.javaClass != javaClass) return false

        other as PriceSpec2

        if (minPrice != other.minPrice) return false
        if (maxPrice != other.maxPrice) return false
        if (priceType != other.priceType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = priceType.hashCode()
        result = 31 * result + minPrice
        result = 31 * result + maxPrice
        return result
    }
}
