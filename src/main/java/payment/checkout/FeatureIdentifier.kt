/*
 * Gson model naming one feature bought for one ad: the feature name, ad id and duration, all
 * non-null and serialized under the same names. Value equality and hashing over all three fields
 * let PostBody compare its features lists by content rather than identity.
 */
package payment.checkout

import com.google.gson.annotations.SerializedName

/**
 * Identifies a feature bought for an ad, sent as part of the checkout post body.
 */
    class FeatureIdentifier(
        @SerializedName("featureName")
        private val featureName: String,
        @SerializedName("adId")
        private val adId: Long,
        @SerializedName("featureDuration")
        private val featureDuration: Int
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other is FeatureIdentifier) {
                // All three fields must match: featureName uses String equality, and adId and
                // featureDuration compare primitive values.
                return (featureName == other.featureName) && (adId == other.adId) && (featureDuration == other.featureDuration)
            }
            return false
        }

        override fun hashCode(): Int {
            var result = featureName.hashCode()
            result = 31 * result + adId.hashCode()
            result = 31 * result + featureDuration.hashCode()
            return result

        }

        override fun toString(): String {
            return "BraintreeCheckoutFeatureIdentifier(featureName=$featureName, adId=$adId, featureDuration=$featureDuration)"
        }
    }
