/*
 * Shows the detail screen for one photo in Compose. The photo path comes from the navigation
 * arguments, and the screen gets callbacks to edit the photo, remove it or leave. Edit navigates
 * to the editing destination with the same path. Remove drops the path from the activity-scoped
 * shared view model, records it and goes back.
 */
package com.ebay.app.syi.adform.ui.items.photo.add

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ebay.app.syi.adform.ui.items.photo.add.imageediting.PhotoDetailCompose
import com.ebay.app.syi.common.ui.goBack
import com.ebay.app.syi.common.viewmodel.SellYourItemSharedViewModel

class PhotoDetailsFragment : Fragment() {
    /**
     * Despite its name, this holds the navigation arguments, not a view model.
     */
    val viewModel: PhotoDetailsFragmentArgs by navArgs()
    private val sharedViewModel: SellYourItemSharedViewModel by activityViewModels()
    private lateinit var photoPath: String

    private fun gotoEditingPage() {
        findNavController().navigate(PhotoDetailsFragmentDirections.actionToPhotoEditing(photoPath))

        sharedViewModel.analytics.trackEditPhotoAttempt()
    }

    private fun removePhoto() {
        sharedViewModel.removePhoto(photoPath)

        sharedViewModel.analytics.trackRemovePhotoSuccess()

        goBack()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // photoPath is assigned before setContent, so the callbacks that read this lateinit field
        // find it set.
        this.photoPath = viewModel.photoPath
        return ComposeView(requireContext()).apply {
            setContent {
                PhotoDetailCompose(path = photoPath, removePhoto = ::removePhoto, gotoEditingPage = ::gotoEditingPage, goBack = this@PhotoDetailsFragment::goBack)
            }
        }
    }

    override fun onResume() {
        // The detail view is tracked on every resume, including returns from the editing page.
        sharedViewModel.analytics.trackPhotoDetailView()
        super.onResume()
    }
}
