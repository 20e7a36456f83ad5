/*
 * Hosts the Compose photo editor for a photo path taken from navigation arguments. When the user
 * accepts the edit, the fragment writes the path into the activity-wide shared view model and
 * leaves. Plain back navigation leaves without writing anything.
 */
package com.ebay.app.syi.adform.ui.items.photo.add.imageediting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import com.ebay.app.syi.common.ui.goBack
import com.ebay.app.syi.common.viewmodel.SellYourItemSharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class PhotoEditingFragment : Fragment() {

    val navArgs: PhotoEditingFragmentArgs by navArgs()
    /**
     * This view model is scoped to the activity, so the updated photo outlives this fragment.
     */
    private val sharedViewModel: SellYourItemSharedViewModel by activityViewModels()
    private val viewModel: PhotoEditingViewModel by viewModel()

    /**
     * This is set in onCreateView before any content is composed, so updateImage always reads an
     * initialised path.
     */
    private lateinit var photoPath: String

    /**
     * goBack is called twice here, while the editor's own back callback calls it once.
     */
    private fun updateImage() {
        sharedViewModel.updatePhoto(photoPath)
        goBack()
        goBack()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        photoPath = navArgs.photoPath
        // The UI is a ComposeView that receives the fragment's methods as callbacks.
        return ComposeView(requireContext()).apply {
            setContent {
                PhotoEditingCompose(
                    path = photoPath,
                    goBack = this@PhotoEditingFragment::goBack,
                    updateImage = ::updateImage,
                    syiAnalyticsHelper = sharedViewModel.analytics,
                    viewModel = viewModel
                )
            }
        }
    }

}
