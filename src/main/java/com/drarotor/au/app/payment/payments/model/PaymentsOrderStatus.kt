package com.drarotor.au.app.payment.payments.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * Order status
 */
enum class PaymentsOrderStatus {
    /**
     * Every c_2 string repeats its constant name exactly. A new status needs a matching string,
     * and renaming a constant must keep the string.
     */
    @c_2("CREATED")
    CREATED,
    @c_2("ACCEPTED")
    ACCEPTED,
    @c_2("PROCESSING")
    PROCESSING,
    @c_2("EXPIRED")
    EXPIRED,
    @c_2("REJECTED")
    REJECTED,
    @c_2("CANCELLED")
    CANCELLED,
    @c_2("PAID")
    PAID,
    @c_2("SHIPPED")
    SHIPPED,
    @c_2("DELIVERED")
    DELIVERED,
    @c_2("COMPLETED")
    COMPLETED,
    @c_2("DISPUTED")
    DISPUTED,
    @c_2("RETURNED")
    RETURNED
}
