package com.drarotor.au.app.payment.offer.model

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Each constant is matched to its JsonName string when read from JSON.
 */
internal enum class OfferStatus {
   @JsonName("OFFERED")
   OFFERED,
   @JsonName("ACCEPTED")
   ACCEPTED,
   @JsonName("COUNTERED")
   COUNTERED,
   @JsonName("EXPIRED")
   EXPIRED,
   @JsonName("CANCELLED")
   CANCELLED,
   @JsonName("REJECTED")
   REJECTED
}
