/*
 * Shows an alert with a custom ImageUploadLayout as soon as an instance is built. Camera and
 * gallery taps dismiss it before running the caller's callback, while cancelling runs onCancel and
 * then dismisses. Instances come only from Factory.create, since the constructor is private.
 */
package com.belrevex.messageBox.dialogs

import android.content.Context
import android.content.DialogInterface
import com.belrevex.messageBox.extensions.createViewForContext
import com.belrevex.messageBox.layouts.ImageUploadLayout
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alert

class ImageUploadDialog private constructor(
    private val context: Context,
    private val cameraClick: () -> Unit,
    private val galleryClick: () -> Unit,
    private val onCancel: () -> Unit
) {

    /**
     * This is lateinit because the click and cancel lambdas read it, and they can only run after
     * show() has returned and its result has been assigned here.
     */
    private lateinit var dialog: DialogInterface

    init {
        dialog = AnkoContext.create(context).ctx.alert {
            customView = ImageUploadLayout(
                cameraClick = {
                    dialog.dismiss()
                    cameraClick()
                },
                galleryClick = {
                    dialog.dismiss()
                    galleryClick()
                }
            ).createViewForContext(context)
            onCancelled {
                onCancel()
                dialog.dismiss()
            }
        }.show()
    }

    companion object Factory {
        fun create(
            context: Context,
            cameraClick: () -> Unit,
            galleryClick: () -> Unit,
            onCancel: () -> Unit
        ) = ImageUploadDialog(
            context = context,
            cameraClick = cameraClick,
            galleryClick = galleryClick,
            onCancel = onCancel
        )
    }
}
