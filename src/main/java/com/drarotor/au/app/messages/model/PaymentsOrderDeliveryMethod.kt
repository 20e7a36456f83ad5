package com.drarotor.au.app.messages.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * Annotated strings mirror the constant names; a new method needs both kept equal.
 */
enum class PaymentsOrderDeliveryMethod {
    @c_2("IN_PERSON")
    IN_PERSON,

    @c_2("SHIPPING")
    SHIPPING,
}
