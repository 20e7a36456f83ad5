package com.ebay.app.srp.ui.views.chips

/**
 * Action to dismiss the chips dropdown/dialog.
 */
internal class ChipsDismissAction(
    private val onDismiss: (Boolean) -> Unit,
) : () -> Unit {
    /**
     * Always reports true to onDismiss. This action never passes false.
     */
    override fun invoke() {
        onDismiss(true)
    }
}
