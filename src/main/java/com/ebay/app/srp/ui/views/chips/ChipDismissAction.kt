/*
 * Adapts a dismiss callback into a no-argument action that passes true.
 */
package com.ebay.app.srp.ui.views.chips

class ChipDismissAction(
    private val onDismiss: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onDismiss(true)
    }
}
