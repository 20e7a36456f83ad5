package com.ebay.app.settings.ui.viewmodels

/**
 * Internal to the module: PaymentsSettingsViewModel maps a profile to one of these.
 */
internal enum class PaymentStatus {
    ENABLED,
    DISABLED,
    NOT_ENABLED,
}
