/*
 * Shows one photo from a file path passed in the navigation arguments, and lets the user either
 * add it to the photo store of a view model scoped to the sell-your-item nav graph or open it in
 * an external image editor. The path is read in onCreate, so it is set before onViewCreated wires
 * the listeners that use it. The toolbar back arrow, the toolbar done item and the done button all
 * leave the screen through popBack, which navigates up via the activity's nav controller.
 */
package com.ebay.app.syi.local.ui.items.photo.add

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import com.ebay.app.syi.R
import com.ebay.app.syi.databinding.FragmentPhotoDetailsBinding
import imageloader.ImageLoader
import java.io.File
import viewbinding.viewBinding

/**
 * Photo Details fragment.
 *
 * Shows the photo whose path is passed in the nav args. The done button adds the photo to the
 * view model's photo store, the edit button opens the photo in an external editor.
 */
class PhotoDetailsFragment: Fragment(R.layout.fragment_photo_details) {

    private val binding by viewBinding(FragmentPhotoDetailsBinding::bind)
    /**
     * Scoped to the syi_nav_graph back stack entry, so the photo store outlives this fragment and
     * other fragments in that graph get the same instance.
     */
    private val viewModel: PhotoDetailsViewModel by navGraphViewModels(R.id.syi_nav_graph)
    val navArgs: PhotoDetailsFragmentArgs by navArgs()

    private lateinit var photoPath: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Accessing photoPath before onCreate runs throws, because the property is lateinit.
        photoPath = navArgs.photoPath
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener {
            popBack()
        }

        binding.toolbar.setOnMenuItemClickListener { menuItem ->
            if (menuItem.itemId == R.id.menu_done) {
                // Unlike the done button, this menu item only navigates up and does not add the
                // photo to the store.
                popBack()
                return@setOnMenuItemClickListener true
            } else {
                return@setOnMenuItemClickListener false
            }
        }

        binding.doneButton.setOnClickListener {
            viewModel.photoStore.addPhoto(photoPath)
            popBack()
        }

        binding.editButton.setOnClickListener {
            // The authority is the package name, so a FileProvider must be declared with that
            // exact authority, or getUriForFile throws IllegalArgumentException.
            val uri = FileProvider.getUriForFile(
                it.context,
                it.context.packageName,
                File(photoPath)
            )

            Intent(Intent.ACTION_EDIT).apply {
                setDataAndType(uri, "image/*")
                // Lets the chosen editor app read the content URI without needing file permissions
                // of its own.
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            }.also { intent ->
                startActivity(Intent.createChooser(intent, null))
            }
        }

        ImageLoader.loadImage(binding.photoDetailsImage, photoPath)
    }

    private fun popBack() {
        // If the fragment is no longer attached to an activity, this is null and nothing happens.
        getLifecycleActivity()?.let {
            Navigation.findNavController(it, R.id.sellYourItemRoot)?.navigateUp()
        }
    }
}
