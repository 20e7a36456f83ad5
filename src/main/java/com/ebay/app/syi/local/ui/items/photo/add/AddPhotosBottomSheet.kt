package com.ebay.app.syi.local.ui.items.photo.add

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ebay.app.syi.R
import com.ebay.app.syi.databinding.FragmentAddPhotosBottomsheetBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import viewbinding.viewBinding

/**
 * Both actions are passed in as constructor lambdas, so the sheet only reports which choice was
 * made and leaves the camera or gallery work to the caller. The defaults give the no-argument
 * constructor the system uses to recreate the sheet; a recreated sheet has no callbacks, so its
 * choices only close it.
 */
class AddPhotosBottomSheet(
    private val cameraCallback: () -> Unit = {},
    private val galleryCallback: () -> Unit = {}
) : BottomSheetDialogFragment() {

    /**
     * Binds to the view inflated in onCreateView, so it can be used only from onViewCreated
     * onwards.
     */
    private val binding by viewBinding(FragmentAddPhotosBottomsheetBinding::bind)

    override fun getTheme() = R.style.Falcon_Photos_BottomSheetDialog

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_add_photos_bottomsheet, container, true)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            botAddPhotoCancel.setOnClickListener(::handleDismissClick)
            botAddPhotoTakePhoto.setOnClickListener(::handleCameraClick)
            botAddPhotoAddFromGallery.setOnClickListener(::handleGalleryClick)
        }
    }

    private fun handleDismissClick(view: View) {
        dismiss()
    }

    private fun handleCameraClick(view: View) {
        // The caller's action runs before the sheet closes, and the sheet closes after either
        // choice.
        cameraCallback.invoke()
        dismiss()
    }

    private fun handleGalleryClick(view: View) {
        galleryCallback.invoke()
        dismiss()
    }
}
