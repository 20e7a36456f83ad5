/*
 * Wraps the AndroidX visual-media pickers for a Fragment. Each register method returns a launcher
 * for the caller to start with a PickVisualMediaRequest. The results go to the caller's handler,
 * either as a list of many images or as one Uri.
 */
package com.ebay.app.syi.adform.ui.items.photo.add

import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

object PhotoPicker {

    /**
     * Registration goes through registerForActivityResult, so it must happen while the fragment is
     * being initialised, not after it is created.
     */
    fun registerImagesLauncher(fragment: Fragment, imagesHandler: (List<Uri>) -> Unit): ActivityResultLauncher<PickVisualMediaRequest> {

        return fragment.registerForActivityResult(
            ActivityResultContracts.PickMultipleVisualMedia()
        ) { uris ->
            deliverImages(imagesHandler, uris)
        }
    }

    fun registerUriLauncher(
        fragment: Fragment,
        imagesHandler: (Uri) -> Unit
    ): ActivityResultLauncher<PickVisualMediaRequest> {
        return fragment.registerForActivityResult(
            ActivityResultContracts.PickVisualMedia()
        ) { uri ->
            deliverUri(imagesHandler, uri)
        }
    }

    /**
     * If the user cancels, the multiple-media contract gives an empty list, and that empty list is
     * passed to the handler unchanged.
     */
    private fun deliverImages(handler: (List<Uri>) -> Unit, uris: List<Uri>) {
        handler(uris)
    }

    /**
     * The single-media contract gives null on cancel, so the handler runs only when a photo was
     * actually picked.
     */
    private fun deliverUri(handler: (Uri) -> Unit, uri: Uri?) {
        if (uri != null) {
            handler(uri)
        }
    }

}
