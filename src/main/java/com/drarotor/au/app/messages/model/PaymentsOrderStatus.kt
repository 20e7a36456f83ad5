package com.drarotor.au.app.messages.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * Annotated strings repeat the constant names exactly; renaming a constant alone leaves its
 * annotated string unchanged.
 */
enum class PaymentsOrderStatus {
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
    RETURNED,
}
