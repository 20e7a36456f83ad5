/*
 * Five ad visibility levels, ordered from VeryHigh down to Invisible.
 */
package com.ebay.app.domain.vip.ui.viewmodels.velbemex

/**
 * Declaration order sets ordinals, so VeryHigh is 0 and Invisible is 4.
 */
enum class AdVisibility {
    VeryHigh,
    High,
    Medium,
    Low,
    Invisible
}
