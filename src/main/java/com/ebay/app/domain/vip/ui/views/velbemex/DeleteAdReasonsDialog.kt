/*
 * Shows a delete-ad dialog that lists reasons as radio buttons with a broadcast checkbox, and
 * exposes the choice as a cold Flow. Each collection builds and shows a new dialog. Delete sends
 * one DeleteReasonResult. Cancel, or dismissing by back or outside touch, closes the flow with an
 * exception. Cancelling collection dismisses the dialog.
 */
package com.ebay.app.domain.vip.ui.views.velbemex

import android.app.Activity
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.RadioButton
import androidx.appcompat.app.AlertDialog
import com.ebay.app.domain.vip.R
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import q8.DeleteReason
import q8.DeleteReasonResult
import w8.DeleteAdReasonsBinding

object DeleteAdReasonsDialog {
    fun show(activity: Activity, reasonList: List<DeleteReason>): Flow<DeleteReasonResult> =
        callbackFlow {
            val binding = DeleteAdReasonsBinding.inflate(activity.layoutInflater)

            val accentColor = activity.getColor(R.color.colorAccent)
            // Black when unchecked, accent colour when checked
            val radioButtonTint = ColorStateList(
                arrayOf(
                    intArrayOf(-android.R.attr.state_checked),
                    intArrayOf(android.R.attr.state_checked)
                ),
                intArrayOf(Color.BLACK, accentColor)
            )

            // Holds an index into reasonList, and -1 means nothing is picked. For example,
            // clicking the third button sets it to 2. If nothing is picked, getOrNull returns null
            // and both result fields become empty strings.
            var selectedReasonId: Int = -1

            val dialog = AlertDialog.Builder(activity)
                .setView(binding.root)
                .setPositiveButton(R.string.Delete) { _, _ ->
                    val reason = reasonList.getOrNull(index = selectedReasonId)

                    // getOrThrow rethrows if the flow's channel is already closed or cannot accept
                    // the value.
                    trySend(
                        DeleteReasonResult(
                            reasonId = reason?.id ?: "",
                            reasonText = reason?.text ?: "",
                            broadcast = binding.checkbox.isChecked
                        )
                    ).getOrThrow()
                }.setNegativeButton(R.string.cancel) { _, _ ->
                    close(Exception())
                }.setOnCancelListener {
                    close(Exception())
                }.create()

            // The dialog is created before this loop because each click listener needs it to
            // enable Delete.
            reasonList.forEachIndexed { index, reason ->
                val radioButton = (LayoutInflater.from(activity)
                    .inflate(R.layout.vip_radio_button, binding.listReasons, false) as RadioButton)
                    .apply {
                        text = reason.text
                        buttonTintList = radioButtonTint
                    }
                radioButton.setOnClickListener {
                    dialog.enablePositiveButton()
                    selectedReasonId = index
                }
                binding.listReasons.addView(radioButton)
            }

            // The dialog buttons exist only once it is shown, so they are set up here. Delete
            // starts disabled unless the list is empty, which lets the user delete without
            // choosing.
            dialog.setOnShowListener {
                (it as? AlertDialog)?.apply {
                    getButton(DialogInterface.BUTTON_POSITIVE)?.isEnabled = reasonList.isEmpty()
                    val negativeButtonColor = activity.getColor(R.color.black)
                    getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(negativeButtonColor)
                }
            }
            dialog.show()

            // Keeps the flow open until it is closed or collection is cancelled, then dismisses
            // the dialog so it never outlives its collector.
            awaitClose { dialog.dismiss() }
        }

    private fun AlertDialog.enablePositiveButton() {
        getButton(DialogInterface.BUTTON_POSITIVE).isEnabled = true
    }
}
