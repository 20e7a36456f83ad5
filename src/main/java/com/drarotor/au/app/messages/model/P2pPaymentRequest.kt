package com.drarotor.au.app.messages.model

import com.google.gson.annotations.SerializedName as c_2
import java.util.Date

/**
 * isActionDisabled is a var in the primary constructor, so changing it also changes equals and
 * hashCode.
 */
data class P2pPaymentRequest(
    @c_2("id")
    val id: String,
    @c_2("origin")
    val origin: String,
    @c_2("state")
    val state: P2pState,
    @c_2("posterId")
    val posterId: String,
    @c_2("replierId")
    val replierId: String,
    @c_2("adId")
    val adId: String,
    @c_2("currency")
    val currency: String? = null,
    @c_2("amount")
    val amount: Double,
    @c_2("creationDate")
    val creationDate: Date? = null,
    @c_2("modificationDate")
    val modificationDate: Date? = null,
    var isActionDisabled: Boolean = false
) {

    enum class P2pState {
        @c_2("pending")
        PENDING,
        @c_2("cancelled")
        CANCELLED,
        @c_2("fulfilled")
        FULFILLED,
        PAYPAL_NOT_LINKED,
        NULL
    }

    companion object {
        /**
         * Blank placeholder with empty strings, amount 0.0 and null dates; state defaults to NULL.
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
