package com.ebay.app.common.utils

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog

/**
 * Builds the app's alert dialogs (update and shutdown notices): a title, a message and up to two
 * buttons whose listeners receive the tapped button. A button listener decides itself whether the
 * dialog closes.
 */
class AdPictureData(context: Context) {

    private val builder = AlertDialog.Builder(context)
    private var positiveListener: View.OnClickListener? = null
    private var negativeListener: View.OnClickListener? = null

    fun setTitle(title: CharSequence?): AdPictureData = apply { builder.setTitle(title) }

    fun setMessage(message: CharSequence?): AdPictureData = apply { builder.setMessage(message) }

    fun setPositiveButton(text: CharSequence?, listener: View.OnClickListener?): AdPictureData = apply {
        builder.setPositiveButton(text, null)
        positiveListener = listener
    }

    fun setNegativeButton(text: CharSequence?, listener: View.OnClickListener?): AdPictureData = apply {
        builder.setNegativeButton(text, null)
        negativeListener = listener
    }

    fun setOnKeyListener(listener: DialogInterface.OnKeyListener?): AdPictureData = apply {
        builder.setOnKeyListener(listener)
    }

    fun setCancelable(cancelable: Boolean): AdPictureData = apply { builder.setCancelable(cancelable) }

    fun create(): Dialog {
        val dialog = builder.create()
        val positive = positiveListener
        val negative = negativeListener
        // The buttons exist only once the dialog is shown, so their listeners are set then.
        dialog.setOnShowListener {
            positive?.let { dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setOnClickListener(it) }
            negative?.let { dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.setOnClickListener(it) }
        }
        return dialog
    }
}
