/*
 * Shows the notification prompt as a DialogFragment whose only view is a ComposeView rendering
 * NotificationScreen, handing it dismiss() so the composable can close the fragment, and on every
 * resume it rewrites the width and height of the dialog window.
 */
package com.velderex.uicomponents.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment

class NotificationDialogFragment : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                NotificationScreen(dismissDialog = { dismiss() })
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The dialog and its window may be null, and the safe calls then skip the resize.
        dialog?.window?.let {
            val margins = 0
            val params = it.attributes
            params.width = margins
            params.height = margins
            // Writing the attributes back through the window setter makes the window apply the
            // edited size.
            it.attributes = params
        }
    }
}
