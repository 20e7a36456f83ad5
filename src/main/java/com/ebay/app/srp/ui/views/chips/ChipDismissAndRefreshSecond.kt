/*
 * Same behaviour as ChipDismissAndRefresh: one no-argument action calling onDismiss(true), then
 * onRefresh.
 */
package com.ebay.app.srp.ui.views.chips

class ChipDismissAndRefreshSecond(
    private val onDismiss: (Boolean) -> Unit,
    private val onRefresh: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onDismiss(true)
        onRefresh()
    }
}
