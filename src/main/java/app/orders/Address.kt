package app.orders

import com.drarotor.au.app.payment.checkout.model.AddressType
import com.google.gson.annotations.SerializedName as JsonKey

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
    @JsonKey("address_type")
    val type: AddressType = AddressType.SHIPPING,
    @JsonKey("first_name")
    var firstName: String = "",
    @JsonKey("last_name")
    var lastName: String = "",
    @JsonKey("address_line_1")
    var addressLine1: String = "",
    @JsonKey("address_line_2")
    var addressLine2: String = "",
    @JsonKey("suburb")
    var suburb: String = "",
    @JsonKey("state")
    var state: String = "",
    @JsonKey("post_code")
    var postcode: String = "",
    @JsonKey("country")
    var country: String = "Australia"
)
