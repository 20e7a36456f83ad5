/*
 * Shows a modal alert built from an inflated error layout, with a title and body that default to
 * network-failure string resources and a single OK button that runs the caller's callback.
 */
package com.velderex.uicomponents.views

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.velderex.uicomponents.R
import app.binding.ErrorDialogBinding

object NetworkFailureDialog {

    fun showDialog(
        activity: Activity,
        title: String = activity.getString(R.string.network_failure_title),
        content: String = activity.getString(R.string.network_failure_content),
        positiveButtonClickListener: () -> Unit
    ) {
        val binding = ErrorDialogBinding.inflate(activity.layoutInflater)
        binding.titleTextView.text = title
        binding.contentTextView.text = content

        val dialog = AlertDialog.Builder(activity)
            .setView(binding.root)
            .setPositiveButton(R.string.ok) { di, i ->
                positiveButtonClickListener()
            }
            .create()

        dialog.show()
    }
}
