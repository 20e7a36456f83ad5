package com.drarotor.au.app.payment.offer.model

import com.google.gson.annotations.SerializedName as JsonName

/**
 * The JsonName strings are what is sent, so keep them when renaming constants.
 */
internal enum class OfferAction {
   @JsonName("ACCEPT")
   ACCEPT,
   @JsonName("COUNTER")
   COUNTER,
   @JsonName("REJECT")
   REJECT,
   @JsonName("CANCEL")
   CANCEL;
}
