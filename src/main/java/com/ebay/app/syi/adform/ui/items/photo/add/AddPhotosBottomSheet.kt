package com.ebay.app.syi.adform.ui.items.photo.add

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import bindingdelegate.viewbinding
import com.ebay.app.syi.R
import com.ebay.app.syi.databinding.FragmentAddPhotosBottomsheetBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Camera and gallery each run their callback first and then dismiss the sheet. The close button
 * only dismisses. The defaults give the no-argument constructor the system uses to recreate the
 * sheet; a recreated sheet has no callbacks, so its choices only close it.
 */
class AddPhotosBottomSheet(private val cameraCallback: () -> Unit = {},  private val galleryCallback: () -> Unit = {}) : BottomSheetDialogFragment() {
    private val binding by viewbinding(FragmentAddPhotosBottomsheetBinding::bind)
    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onCameraClick(view: View) {
        cameraCallback()
        dismiss()
    }

    private fun onGalleryClick(view: View) {
        galleryCallback()
        dismiss()
    }


    /**
     * Dialog style for this sheet, which the fragment applies when it creates its dialog.
     */
    override fun getTheme(): Int {
        return R.style.Falcon_Photos_BottomSheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_add_photos_bottomsheet, container, true)
    }

    /**
     * Listeners are set here because the binding needs the created view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            closeButton.setOnClickListener { onCloseClick(it) }
            cameraButton.setOnClickListener { onCameraClick(it) }
            galleryButton.setOnClickListener { onGalleryClick(it) }
        }
    }
}
