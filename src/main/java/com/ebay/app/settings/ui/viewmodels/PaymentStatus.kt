package com.ebay.app.settings.ui.viewmodels

/**
 * A file-private enum, so nothing outside this file can refer to it.
 */
private enum class PaymentStatus {
    ENABLED,
    DISABLED,
    NOT_ENABLED,
}
