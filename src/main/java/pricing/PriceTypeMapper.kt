/*
 * Maps old price type names to new ones by their position in two parallel lists.
 */
package pricing

object PriceTypeMapper {
private val oldPriceTypes = listOf("FREE", "PLEASE_CONTACT", "SPECIFIED_AMOUNT", "SWAP_TRADE")
private val newPriceTypes = listOf("FREE", "NEGOTIABLE", "FIXED", "SWAP_TRADE")

public fun convertPriceType(priceType: String?): String? = mapPriceType(priceType)

private fun mapPriceType(oldPriceType: String?): String? {
    val index = oldPriceTypes.indexOf(oldPriceType)
    // Unlisted or null input gives index -1, so getOrNull returns null; PLEASE_CONTACT (index 1)
    // becomes NEGOTIABLE.
    return newPriceTypes.getOrNull(index)
}
}
