package app.orders

import com.drarotor.au.app.payment.checkout.model.AddressType
import com.google.gson.annotations.SerializedName

/*
 * Address
 * @property type                AddressType  Address type
 * @property firstName           String  First name
 * @property lastName            String  Last name
 * @property addressLine1        String  Address line 1
 * @property addressLine2        String  Address line 2
 * @property suburb              String  Suburb
 * @property state               String  State
 * @property postcode            String  Postcode
 * @property country             String  Country
 */
data class Address(
    @SerializedName("address_type")
    val type: AddressType = AddressType.SHIPPING,
    @SerializedName("first_name")
    var firstName: String = "",
    @SerializedName("last_name")
    var lastName: String = "",
    @SerializedName("address_line_1")
    var addressLine1: String = "",
    @SerializedName("address_line_2")
    var addressLine2: String = "",
    @SerializedName("suburb")
    var suburb: String = "",
    @SerializedName("state")
    var state: String = "",
    @SerializedName("post_code")
    var postcode: String = "",
    @SerializedName("country")
    var country: String = "Australia"
)
