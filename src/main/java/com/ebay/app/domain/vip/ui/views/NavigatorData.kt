/*
 * Bundles a navigation type, request code and tracking label, with idle, zero and empty defaults.
 */
package com.ebay.app.domain.vip.ui.views

data class NavigatorData(
    val navigationType: NavigationType = NavigationType.IDLE,
    val requestCode: Int = 0,
    val trackingLabel: String = ""
)
