/*
 * Gson request body that sends a promotion code with the features it applies to.
 */
package app.promo

import payment.checkout.FeatureIdentifier
import com.google.gson.annotations.SerializedName

data class ApplyPromoCodeRequest(
    @SerializedName("promotionCode")
    val promoCode: String,
    @SerializedName("features")
    val features: List<FeatureIdentifier>
)
