/*
 * Shows short error snackbars on a view; the action variant adds an EXIT button whose tap runs the
 * caller's callback or, when there is none, finishes the view's activity.
 */
package app.ui.snackbar

import android.app.Activity
import android.view.View
import com.google.android.material.snackbar.Snackbar

object SnackbarHelper {

    fun showError(rootView: View, errorMessage: String) {
        Snackbar.make(rootView, errorMessage, Snackbar.LENGTH_SHORT).show()
    }


    fun showErrorWithAction( rootView: View,  errorMessage: String, onCloseAction: (() -> Unit)?) {
        val snackbar = Snackbar.make(
            rootView,
            errorMessage,
            Snackbar.LENGTH_SHORT
        ).setAction("EXIT") {
            // Runs only when EXIT is tapped, not on timeout; a context that is not itself an
            // Activity is left running.
            onCloseAction?.invoke()
            // Without a close action, the hosting activity is finished instead.
            if (onCloseAction == null) {
                (rootView.context as? Activity)?.finish()
            }
        }
        snackbar.show()
    }
}
