/*
 * Builds a Snackbar on rootView with the themed action text color and returns it without showing
 * it, so the caller must call show(); a null message gives null and no Snackbar.
 */
package app.notification.dialog

import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.velderex.uicomponents.R

object SnackbarHelper {

    fun showSnackbar(rootView: View, message: String?, duration: Int): Snackbar? {

        return message?.run {
            Snackbar.make(rootView, message, duration)
                .setActionTextColor(
                    ContextCompat.getColor(
                        rootView.context,
                        R.color.snackbar_action_text_color
                    )
                )
        }
    }
}
