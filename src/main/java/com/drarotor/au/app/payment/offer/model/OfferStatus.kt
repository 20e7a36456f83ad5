package com.drarotor.au.app.payment.offer.model

import com.google.gson.annotations.SerializedName

/**
 * Each constant is matched to its SerializedName string when read from JSON.
 */
internal enum class OfferStatus {
   @SerializedName("OFFERED")
   OFFERED,
   @SerializedName("ACCEPTED")
   ACCEPTED,
   @SerializedName("COUNTERED")
   COUNTERED,
   @SerializedName("EXPIRED")
   EXPIRED,
   @SerializedName("CANCELLED")
   CANCELLED,
   @SerializedName("REJECTED")
   REJECTED
}
