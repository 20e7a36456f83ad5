/*
 * Distinguishes the two kinds of media icon: video and floor plan.
 */
package com.ebay.app.domain.vip.ui.views.screens

enum class VipMediaIconType {
    VIDEO,
    FLOOR_PLAN
}
