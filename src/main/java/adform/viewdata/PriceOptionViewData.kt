/*
 * Holds one price type choice: its submit id, its display label and whether it takes an amount.
 */
package adform.viewdata

internal data class PriceOptionViewData(
    val includeAmount: Boolean,
    val optionId: String,
    val optionValue: String
)
