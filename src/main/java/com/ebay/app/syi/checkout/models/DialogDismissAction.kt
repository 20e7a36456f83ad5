/*
 * Names two ways a dialog can be dismissed: no action, or duplicate-transaction navigation.
 */
package com.ebay.app.syi.checkout.models

enum class DialogDismissAction {
    NONE,
    NAVIGATE_DUPLICATE_TRANSACTION
}
