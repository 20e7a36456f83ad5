package app.promo

import payment.checkout.FeatureIdentifier
import com.google.gson.annotations.SerializedName as c_2

/**
 * promoCode is tagged "promotionCode", so its tag differs from the property name.
 */
data class ApplyPromoCodeRequest(
    @c_2("promotionCode")
    val promoCode: String,
    @c_2("features")
    val features: List<FeatureIdentifier>
)
