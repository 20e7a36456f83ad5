/*
 * Runs the photo step of a sell flow: a grid of up to 10 chosen photos, fed by the camera or the
 * gallery. Tapping the empty view asks for storage permission and then shows a bottom sheet.
 * Taking a photo also asks for camera permission. Both choices go through photoRepository with the
 * shared pickImagesLauncher, and the results pass to addPhotosViewModel.loadPhotoList. The view
 * model's photo map is observed and pushed into both the activity-scoped sharedViewModel and the
 * adapter. The adapter signals back through two state flows that are collected while the view is
 * started and reset after each use.
 */
package com.ebay.app.syi.local.ui.items.photo.add

import android.app.Activity
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.Navigation
import androidx.navigation.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import com.ebay.app.syi.R
import com.ebay.app.syi.databinding.FragmentAddPhotosBinding
import com.ebay.app.syi.local.ui.SellYourItemViewModel
import com.ebay.app.syi.local.ui.items.photo.PhotoInfo
import com.ebay.app.syi.local.ui.items.photo.add.recycler.AddPhotosAdapter
import com.ebay.app.syi.local.ui.items.photo.add.recycler.PhotoTouchCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import permissions.CameraPermissionHandler
import permissions.StoragePermissionHandler
import photos.PhotoRepository
import viewbinding.viewBinding

class AddPhotosFragment : Fragment(R.layout.fragment_add_photos) {
    private val binding by viewBinding(FragmentAddPhotosBinding::bind)
    private val addPhotosViewModel: AddPhotosViewModel by viewModel()
    private val photoRepository: PhotoRepository by inject()
    private val sharedViewModel: SellYourItemViewModel by activityViewModels()
    /**
     * An empty string means no navigation is pending. Resetting to "" after navigating lets a
     * later emission of the same path be seen, because a StateFlow drops a value equal to the
     * current one.
     */
    private val pendingNavigation = MutableStateFlow("")
    /**
     * Works the same way as pendingNavigation: false means idle, and it is set back to false once
     * the sheet has been shown.
     */
    private val addPhotoRequested = MutableStateFlow(false)

    /**
     * Assigned in onViewCreated, so onAddPhotosClicked and showAddPhotoBottomSheet must not run
     * before the view exists.
     */
    private lateinit var storagePermissionHandler: StoragePermissionHandler
    private lateinit var cameraPermissionHandler: CameraPermissionHandler
    /**
     * Scoped to syi_nav_graph, so every destination in that graph shares it. Its navigationPath
     * drives photo removal here.
     */
    private val navGraphViewModel: NavGraphViewModel by navGraphViewModels(R.id.syi_nav_graph)

    private fun navigateUp() {
        // Does nothing when the fragment is detached, because activity is then null.
        activity?.findNavController(R.id.sellYourItemRoot)?.navigateUp()
    }

    private fun navigateToRoute(path: String) {
        val navAction = NavigationRoutes.toPath(path)
        // requireView throws without a view. The only caller is a collector that runs inside the
        // view lifecycle.
        Navigation.findNavController(requireView()).navigate(navAction)
    }

    /**
     * Registered as a field initializer, so it exists before the fragment starts, as the Activity
     * Result API requires. The camera and gallery launches share it.
     */
    private val pickImagesLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) { result ->
            onImagesPicked(result)
        }

    private fun onImagesPicked(result: ActivityResult) {
        // A cancelled or failed pick is ignored, and the current photos stay as they are.
        if (result.resultCode == Activity.RESULT_OK) {
            val cameraImages = result.data?.extras?.getStringArrayList("SELECTED_IMAGES_CAMERA")?.map {
                DefaultImageCompressor.compress(it)
            }
            val galleryImages = result.data?.extras?.getStringArrayList("SELECTED_IMAGES_STRING")
            // The camera list wins whenever its extra is present, even if empty. Only camera paths
            // are compressed. If neither extra is present, an empty list is still passed on.
            val photoUris = cameraImages ?: galleryImages ?: emptyList()
            addPhotosViewModel.loadPhotoList(
                photoUris = photoUris,
                cacheDirPath = requireActivity().cacheDir.absolutePath,
            )
        }
    }

    private fun showToast(message: String) {
        activity?.let { activity ->
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        }
    }

    private fun updateLoadingState(isLoading: Boolean) {
        binding.progressBar.isVisible = isLoading
        if (isLoading) {
            // While loading, the whole window ignores touches, so the grid and toolbar cannot be
            // used mid-load.
            activity?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            )
        } else {
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    private fun onPhotosChanged(photos: Map<String, PhotoInfo>) {
        // The count and the shared view model are updated before the empty check, so the shared
        // model also gets an empty list when every photo is removed.
        updatePhotoCount(photos.size)
        sharedViewModel.updatePhotos(photos.values.toList())

        if (photos.isEmpty()) {
            binding.apply {
                addPhotosEmpty.isVisible = true
                addPhotosRecycler.isVisible = false
            }
        } else {
            binding.apply {
                addPhotosEmpty.isVisible = false
                addPhotosRecycler.isVisible = true
                val addPhotosItem = ""
                // The first entry is an empty-string placeholder ahead of the photo keys, and the
                // photos are capped at 10. With 3 photos the adapter gets 4 items; with 10 or
                // more photos it gets 11 items, of which 10 are photos.
                val items = listOf(addPhotosItem) + photos.keys.take(10)
                photosAdapter.setPhotos(items)
                // Tracking runs on every non-empty update, not just the first one.
                sharedViewModel.tracker.track(sharedViewModel.adId, sharedViewModel.legacyData?.categoryId)
            }
        }
    }

    private fun onNavigationPathEmitted(path: String) {
        // The emitted path is used as the key of the photo to remove.
        addPhotosViewModel.removePhoto(path)
    }

    private fun onBackClicked(view: View) {
        navigateUp()
    }

    private fun onAddPhotosClicked(view: View) {
        storagePermissionHandler.requestPermission()
    }

    private val itemTouchHelper = ItemTouchHelper(PhotoTouchCallback())

    /**
     * The adapter writes into both flows, and onViewCreated collects them.
     */
    private val photosAdapter = AddPhotosAdapter(pendingNavigation, addPhotoRequested)

    private val backPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                navigateUp()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Using the fragment as the lifecycle owner removes the callback when the fragment is
        // destroyed. Back goes through navigateUp, just as the toolbar does.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onDestroyView() {
        // Clearing the flag here stops a view destroyed mid-load from leaving the activity window
        // untouchable.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        super.onDestroyView()
    }

    private fun launchOnViewLifecycle(block: suspend CoroutineScope.() -> Unit) {
        viewLifecycleOwner.lifecycleScope.launch {
            // The block restarts each time the view reaches STARTED and is cancelled when it drops
            // below STARTED. The outer scope ends with the view.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                block()
            }
        }
    }

    private fun setupSubtitle() {
        val text = getString(R.string.photos_subtitle)
        val spannable = SpannableString(text)
        val iconTag = "[icon]"
        // Covers the tag's characters with the drawable. For example, "Tap [icon] to edit" gives
        // start 4 and end 10.
        val start = text.indexOf(iconTag)
        val end = start + iconTag.length

        val imageSpan = ImageSpan(requireContext(), R.drawable.ic_photos_edit)
        spannable.setSpan(imageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.photosSubtitle.text = spannable
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        launchOnViewLifecycle {
            addPhotoRequested.collect {
                if (it) {
                    showAddPhotoBottomSheet()
                    // Reset after showing the sheet, so the next request emits true again.
                    addPhotoRequested.value = false
                }
            }
        }
        launchOnViewLifecycle {
            pendingNavigation.collect {
                if (it.isNotEmpty()) {
                    navigateToRoute(it)
                    pendingNavigation.value = ""
                }
            }
        }

        // On grant, shows the sheet. This means the gallery and camera options are both reached
        // only after storage permission.
        storagePermissionHandler = StoragePermissionHandler(this, binding.root) {
            showAddPhotoBottomSheet()
        }

        cameraPermissionHandler = CameraPermissionHandler(
            fragment = this,
            permissionRoot = binding.root,
            onPermissionGranted = {
                addPhotosViewModel.getRemainingSlots().let { remainingSlots ->
                    if (remainingSlots > 0) {
                        activity?.let {
                            photoRepository.launchCamera(it, pickImagesLauncher, remainingSlots)
                        }
                    } else {
                        showNoCapacityMessage()
                    }
                }
            },
        )
        // Seeded from the activity-scoped model before observing, so the photos held there come
        // back when the view is recreated.
        sharedViewModel.getPhotos()?.let {
            addPhotosViewModel.setPhotos(it)
        }
        addPhotosViewModel.getPhotos().observe(viewLifecycleOwner) { photos ->
            onPhotosChanged(photos)
        }
        navGraphViewModel.navigationPath.observe(viewLifecycleOwner) {
            onNavigationPathEmitted(it)
        }
        binding.apply {
            toolbar.apply {
                setTitle("Photos")
                setNavigationOnClickListener(::onBackClicked)
            }
            // The title reads zero of 10 until the first photo map arrives.
            updatePhotoCount(0)
            setupSubtitle()
            addPhotosEmpty.setOnClickListener(::onAddPhotosClicked)
            addPhotosRecycler.apply {
                adapter = photosAdapter
                // Three columns. With the leading placeholder, 10 photos fill 11 cells across 4
                // rows (3, 3, 3, 2).
                layoutManager = GridLayoutManager(requireContext(), 3)
                val spacing = resources.getDimension(R.dimen.spacingXXSmall).toInt()
                addItemDecoration(SpacingItemDecoration(spacing))
            }
            // Attached after the adapter and layout manager are set on the same recycler.
            itemTouchHelper.attachToRecyclerView(addPhotosRecycler)
            addPhotosViewModel.error.observe(viewLifecycleOwner) {
                showToast(it)
            }
            addPhotosViewModel.loading.observe(viewLifecycleOwner) {
                updateLoadingState(it)
            }
        }
    }

    private fun showAddPhotoBottomSheet() {
        AddPhotosBottomSheet(
            onTakePhoto = { cameraPermissionHandler.requestPermission() },
            onImportFromGallery = {
                addPhotosViewModel.getRemainingSlots().let { remainingSlots ->
                    if (remainingSlots > 0) {
                        activity?.let {
                            // Uses the same slot check as the camera path, so both sources are
                            // limited by addPhotosViewModel.getRemainingSlots.
                            photoRepository.launchGallery(it, pickImagesLauncher, remainingSlots)
                        }
                    } else {
                        showNoCapacityMessage()
                    }
                }
            },
        ).show(
            parentFragmentManager,
            "add_photos_bottom_sheet",
        )
    }

    private fun showNoCapacityMessage() {
        activity?.let {
            Toast.makeText(it, "There is no capacity for selecting new images", Toast.LENGTH_SHORT).show()
        }
    }

    private fun updatePhotoCount(currentCount: Int) {
        binding.photosTitle.text =
            getString(
                R.string.photos_title,
                currentCount,
                10,
            )
    }

    fun setSelectedImages(listImages: List<String>) {
        // Keeps only the photos whose keys are in listImages, then refreshes so observers get the
        // reduced map.
        addPhotosViewModel.retainExistingPhotos(listImages)
        addPhotosViewModel.refreshPhotos()
        sharedViewModel.getPhotos()
    }
}
