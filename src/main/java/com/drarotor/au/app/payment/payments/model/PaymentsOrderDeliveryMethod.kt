package com.drarotor.au.app.payment.payments.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * The only two delivery methods we support in payments.
 */
enum class PaymentsOrderDeliveryMethod {
    /**
     * Each c_2 string is the constant's own name; keep them in step.
     */
    @c_2("IN_PERSON")
    IN_PERSON,
    @c_2("SHIPPING")
    SHIPPING
}
