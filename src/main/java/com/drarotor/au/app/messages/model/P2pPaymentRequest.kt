/*
 * Models a peer-to-peer payment request read from JSON by Gson, with each field mapped by its
 * serialized name, a nested state enum and a factory for placeholder instances. isActionDisabled
 * alone is mutable and carries no @SerializedName.
 */
package com.drarotor.au.app.messages.model

import com.google.gson.annotations.SerializedName
import java.util.Date

data class P2pPaymentRequest(
    @SerializedName("id")
    val id: String,
    @SerializedName("origin")
    val origin: String,
    @SerializedName("state")
    val state: P2pState,
    @SerializedName("posterId")
    val posterId: String,
    @SerializedName("replierId")
    val replierId: String,
    @SerializedName("adId")
    val adId: String,
    @SerializedName("currency")
    val currency: String? = null,
    @SerializedName("amount")
    val amount: Double,
    @SerializedName("creationDate")
    val creationDate: Date? = null,
    @SerializedName("modificationDate")
    val modificationDate: Date? = null,
    var isActionDisabled: Boolean = false
) {

    enum class P2pState {
        @SerializedName("pending")
        PENDING,
        @SerializedName("cancelled")
        CANCELLED,
        @SerializedName("fulfilled")
        FULFILLED,
        PAYPAL_NOT_LINKED,
        NULL
    }

    companion object {
        /**
         * Builds a placeholder with empty ids and currency, zero amount and null dates; state
         * defaults to NULL.
         */
        fun createEmpty(
            state: P2pState = P2pState.NULL
        ) = P2pPaymentRequest(
            id = "",
            origin = "",
            state = state,
            posterId = "",
            replierId = "",
            adId = "",
            currency = "",
            amount = 0.0
        )
    }
}
