/*
 * Fixed set of badge kinds a user profile can show.
 */
package com.ebay.app.domain.myads.ui.priralio.userprofile

enum class BadgeType {
    Trophy,
    Shield,
    SolidCheck,
}
