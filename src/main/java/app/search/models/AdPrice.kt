/*
 * Gson model for an ad's price, with helpers that turn the numeric amounts into text.
 */
package app.search.models

/**
 * priceType is the only mutable field, so reassigning it changes equality and hashCode.
 */
data class AdPrice(
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("amount")
    val amount: Double?,
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("priceDisplay")
    val priceDisplay: String?,
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("highestPrice")
    val highestPrice: Double?,
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("priceType")
    var priceType: String?
) {
    /**
     * Returns empty text when null, otherwise Double.toString, so 150.0 gives "150.0".
     */
    fun getHighestPriceText() = highestPrice?.toString() ?: ""
    /**
     * Same rule applies: 99.5 gives "99.5", and null gives "".
     */
    fun getAmountText() = amount?.toString() ?: ""
}
