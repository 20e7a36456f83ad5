/*
 * Bundles two callbacks into one no-argument action: dismiss with true, then refresh.
 */
package com.ebay.app.srp.ui.views.chips

class ChipDismissAndRefresh(
    private val onDismiss: (Boolean) -> Unit,
    private val onRefresh: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onDismiss(true)
        onRefresh()
    }
}
