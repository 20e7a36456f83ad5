/*
 * Title, text and dismiss action of a dialog; the action defaults to NONE.
 */
package app.checkout

import com.ebay.app.syi.checkout.models.DialogDismissAction

data class DialogInfo(
    val title: String,
    val description: String,
    val dismissAction: DialogDismissAction = DialogDismissAction.NONE
)
