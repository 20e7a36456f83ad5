/*
 * Holds a shipping recipient's name and address, both defaulting to empty strings.
 */
package payments

data class PaymentsShippingRecipientDetails(
    val name: String = "",
    val address: String = ""
)
