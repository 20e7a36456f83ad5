/*
 * Shows a confirmation dialog for reporting a conversation, with its title, message and button
 * texts read from string resources into the arguments bundle when the fragment is built.
 * BaseDialogFragment presents those arguments. Once the view exists, each button runs a stored
 * action and then dismisses the dialog. Callers set the positive action with setPositiveAction
 * before the user taps.
 */
package com.ebay.app.messageBoxSdk.dialogs

import android.os.Bundle
import android.view.View
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment
import com.ebay.app.common.utils.AppContextProvider
import com.ebay.gumtree.au.R
import org.jetbrains.anko.bundleOf

class ReportConfirmationDialogFragment : BaseDialogFragment() {
    /**
     * Kept only in memory with a no-op default, so a tap with no action set just dismisses the
     * dialog.
     */
    private var doOnPositiveClick: () -> Unit = {}
    private var doOnNegativeClick: () -> Unit = {}

    /**
     * Arguments are filled in the initializer, so every instance carries the same keys even when
     * made with the no-argument constructor.
     */
    init {
        val context = AppContextProvider.appContext()
        arguments = bundleOf(
            "dialogName" to "MB_REPORT_DIALOG",
            "title" to context.getString(R.string.ReportConversationAlertTitle),
            "message" to context.getString(R.string.ReportConversationAlertText),
            "positiveButton" to context.getString(R.string.ReportConversationButtonText),
            "negativeButton" to context.getString(R.string.Cancel)
        )
    }

    fun setPositiveAction(positiveAction: () -> Unit) {
        this.doOnPositiveClick = positiveAction
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        positiveButton.setOnClickListener(::onPositiveClick)
        negativeButton.setOnClickListener(::onNegativeClick)
    }

    private fun onPositiveClick(view: View?) {
        doOnPositiveClick()
        this@ReportConfirmationDialogFragment.dismiss()
    }

    private fun onNegativeClick(view: View?) {
        doOnNegativeClick()
        this@ReportConfirmationDialogFragment.dismiss()
    }
}
