package com.drarotor.au.app.messages.model

import xr.c_2

/**
 * Annotated strings mirror the constant names; a new method needs both kept equal.
 */
enum class PaymentsOrderDeliveryMethod {
    @c_2("IN_PERSON")
    IN_PERSON,

    @c_2("SHIPPING")
    SHIPPING,
}
