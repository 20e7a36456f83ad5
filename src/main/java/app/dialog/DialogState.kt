/*
 * Sealed dialog states; its sole case marks the success dialog as dismissed.
 */
package app.dialog

sealed class DialogState {
    data object SuccessDialogDismissed : DialogState()
}
