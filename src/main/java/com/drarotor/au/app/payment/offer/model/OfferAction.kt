package com.drarotor.au.app.payment.offer.model

import com.google.gson.annotations.SerializedName

/**
 * The SerializedName strings are what is sent, so keep them when renaming constants.
 */
internal enum class OfferAction {
   @SerializedName("ACCEPT")
   ACCEPT,
   @SerializedName("COUNTER")
   COUNTER,
   @SerializedName("REJECT")
   REJECT,
   @SerializedName("CANCEL")
   CANCEL;
}
