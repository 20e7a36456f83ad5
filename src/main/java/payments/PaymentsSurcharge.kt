/*
 * Gson model of a payment surcharge where each property reads the JSON key of the same name,
 * amounts arrive both as display strings and minor-unit longs, and only description is nullable.
 */
package payments

import com.google.gson.annotations.SerializedName

data class PaymentsSurcharge(

    @SerializedName("paymentMethod")
    private val paymentMethod: String,

    @SerializedName("type")
    val type: String,

    @SerializedName("displayName")
    val displayName: String,

    @SerializedName("amount")
    val amount: String,

    @SerializedName("amountInMinorUnits")
    private val amountInMinorUnits: Long,

    @SerializedName("totalAmount")
    val totalAmount: String,

    @SerializedName("totalAmountInMinorUnits")
    val totalAmountInMinorUnits: Long,

    @SerializedName("description")
    val description: String?
)
