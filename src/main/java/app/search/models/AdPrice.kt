package app.search.models

/**
 * priceType is the only mutable field.
 */
data class AdPrice(
    @xr.a_2
    @xr.c_2("amount")
    val amount: Double?,
    @xr.a_2
    @xr.c_2("priceDisplay")
    val priceDisplay: String?,
    @xr.a_2
    @xr.c_2("highestPrice")
    val highestPrice: Double?,
    @xr.a_2
    @xr.c_2("priceType")
    var priceType: String?
) {
    /**
     * Null gives an empty string, and 12.5 gives "12.5".
     */
    fun getHighestPriceText() = highestPrice?.toString() ?: ""
    fun getAmountText() = amount?.toString() ?: ""
}
