/*
 * Two answers; the radio handlers map index 0 to YES and 1 to NO.
 */
package com.drarotor.au.app.payment.payments.ui.viewmodel

enum class InspectDeliverySelection { YES, NO }
