/*
 * Holds one ad listing item whose nested Price turns a nullable amount and a price-type string
 * into display text. Amounts are shown in dollars with thousands separators, with two decimals
 * only when the amount has a fractional part.
 */
package app.listings.model

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

data class AdItem(
    val id: String?,
    val userId: String?,
    val title: String?,
    val pictureUrl: String?,
    val price: Price?,
    val category: String? = "0",
    val location: String? = "0",
    val resultPageIndex: Int = 0,
    val pictures: List<Any>? = listOf(),


    ){
    data class Price(
        val amount: Double?,
        val type: String?
    ) {
        /**
         * A null amount counts as 0.0, and zero means no price. For example, NEGOTIABLE with
         * amount 0 gives Negotiable, an unlisted type with amount 0 gives an empty string, and
         * FREE ignores the amount.
         */
        val displayPrice: String
            get(){
                val safeAmount = amount?:0.0

                return when(type) {
                    "FREE", "GIVE_AWAY" -> "Free"
                    "NEGOTIABLE", "PLEASE_CONTACT" -> if (safeAmount != 0.0) formatPrice(safeAmount) else "Negotiable"
                    "SWAP_TRADE" -> "Swap/Trade"
                    else -> if (safeAmount != 0.0) formatPrice(safeAmount) else ""
                }
            }

        private fun formatPrice(amount: Double): String {
            // Whole amounts drop decimals, so 1234.0 gives $1,234, while 1234.5 is rounded
            // half-even to two places and gives $1,234.50.
            return if ((amount % 1).equals(0.0)) {
                "$${String.format("%,d", amount.toLong())}"
            } else {
                val formatter = DecimalFormat("#,##0.00")
                val bigDecimal = BigDecimal(amount).setScale(2, RoundingMode.HALF_EVEN)
                "$${formatter.format(bigDecimal)}"
            }
        }
    }




}
