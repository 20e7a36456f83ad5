package com.drarotor.au.app.payment.payments.model

import com.google.gson.annotations.SerializedName

/**
 * The only two delivery methods we support in payments.
 */
enum class PaymentsOrderDeliveryMethod {
    /**
     * Each SerializedName string is the constant's own name; keep them in step.
     */
    @SerializedName("IN_PERSON")
    IN_PERSON,
    @SerializedName("SHIPPING")
    SHIPPING
}
