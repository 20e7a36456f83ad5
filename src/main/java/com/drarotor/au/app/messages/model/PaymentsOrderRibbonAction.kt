/*
 * Actions tied to a payments order ribbon, including NONE for no action.
 */
package com.drarotor.au.app.messages.model

enum class PaymentsOrderRibbonAction {
    KYC,
    NONE,
    SETTINGS,
    ORDER_INFO,
    DISMISS
}
