/*
 * Hosts the notification prompt in a DialogFragment. onCreateView returns a ComposeView that
 * renders showScreen and passes dismiss(), so both the Compose buttons and dismiss requests close
 * the fragment. onResume then shrinks the fragment's own dialog window.
 */
package app.notification.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment

class NotificationDialogFragment : DialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return ComposeView(requireContext()).apply {
            setContent {
                showScreen(dismissDialog = { dismiss() })
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The visible content is drawn by the Compose dialog, so the fragment's own window is collapsed
        dialog?.window?.apply {
            val layoutParams: WindowManager.LayoutParams = attributes
            layoutParams.width = 0
            layoutParams.height = 0
            // The attributes are assigned back because changing the fetched params alone does not
            // make the window apply the new size.
            attributes = layoutParams
        }
    }
}
