/*
 * Two badge kinds exist, Trophy and Shield, with no extra data.
 */
package com.ebay.app.domain.vip.ui.views.utilities

enum class BadgeType {
    Trophy, Shield
}
