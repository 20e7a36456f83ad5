package com.drarotor.au.app.payment.offer.model

/**
 * A list of actions which can be performed from an orders ribbon.
 */
enum class PaymentsOrderRibbonAction {
   KYC,
   NONE,
   SETTINGS,
   ORDER_INFO,
   DISMISS
}
