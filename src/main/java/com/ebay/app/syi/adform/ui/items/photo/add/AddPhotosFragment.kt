/*
 * Fragment where the user adds photos to a listing form, taken from the system photo picker or the
 * camera, shown on a Compose page. onCreate restores a pending camera Uri, copies the photo limit
 * into AddPhotosViewModel, and registers the back callback and both picker launchers.
 * onViewCreated builds the page around an EventFlow whose UI events are routed through
 * handleEvent. Photos are seeded from the activity-scoped SellYourItemSharedViewModel, and every
 * later list emission is written back to it. Picked or captured Uris all end in
 * viewModel.addPhotos, and opening a Uri photo first copies it to a temp PNG off the main thread.
 */
package com.ebay.app.syi.adform.ui.items.photo.add

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.camera.PhotoCapture
import category.repository.CategoryRepository
import com.ebay.app.syi.R
import com.ebay.app.syi.adform.ui.events.ClearEvent
import com.ebay.app.syi.adform.ui.events.DismissEvent
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.adform.ui.events.MoveItemEvent
import com.ebay.app.syi.adform.ui.events.NoOpEvent
import com.ebay.app.syi.adform.ui.events.EditPhotoEvent
import com.ebay.app.syi.adform.ui.events.UiEvent
import com.ebay.app.syi.adform.viewmodel.FilePhotoPath
import com.ebay.app.syi.adform.viewmodel.PhotoPath
import com.ebay.app.syi.adform.viewmodel.UriPhotoSource
import com.ebay.app.syi.common.ui.getRootVisibility
import com.ebay.app.syi.common.viewmodel.SellYourItemSharedViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.permissions2.CameraPermissionRequester

class AddPhotosFragment : Fragment() {
    /**
     * Both launchers are assigned in onCreate, so handleEvent must not run before then or the
     * lateinit access throws.
     */
    private lateinit var pickMultipleMediaLauncher: ActivityResultLauncher<PickVisualMediaRequest>
    private lateinit var pickSingleMediaLauncher: ActivityResultLauncher<PickVisualMediaRequest>

    private val viewModel by viewModel<AddPhotosViewModel>()
    private val sharedViewModel by activityViewModels<SellYourItemSharedViewModel>()
    private val mediaHelper by inject<CategoryRepository>()
    /**
     * Built during field initialisation, so the camera's result contract exists before the
     * fragment starts; a captured Uri is added as a one-item list.
     */
    private val cameraCapture = PhotoCapture(this) { uri: Uri -> addPickedUri(uri) }
    private lateinit var cameraPermissionHandler: CameraPermissionRequester

    /**
     * Enabled from construction (true), so back presses reach onBackPressed whenever the owning
     * lifecycle is at least started.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            onBackPressed()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the camera's pending photoUri under CAPTURED_URI; onCreate reads it back under the
        // same key.
        cameraCapture.photoUri?.let { outState.putParcelable(CAPTURED_URI, it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let { state ->
            val capturedUri: Uri? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                state.getParcelable(CAPTURED_URI, Uri::class.java)
            } else {
                state.getParcelable<Parcelable>(CAPTURED_URI) as? Uri
            }
            capturedUri?.let { cameraCapture.photoUri = it }
        }

        // The limit is set before any picker or camera launch, because getRemainingSlots depends
        // on it.
        viewModel.setMaxPhotos(sharedViewModel.getPhotoLimit())

        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            backPressedCallback,
        )

        // Activity Result launchers must be registered before the fragment is started, which is
        // why this happens in onCreate rather than onViewCreated.
        pickMultipleMediaLauncher = PhotoPicker.registerImagesLauncher(this) { uri ->
            addPickedList(uri)
        }

        pickSingleMediaLauncher = PhotoPicker.registerUriLauncher(this) { uri ->
            addSingleUri(uri)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val ctx: Context = requireContext()
        return ComposeView(ctx).apply {
            // Disposes the composition with the view's lifecycle, not the fragment's, so a
            // recreated view gets a fresh composition.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        }
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        // Scoped to viewLifecycleOwner, so event observation ends when the view is destroyed.
        val eventFlow = EventFlow(viewLifecycleOwner)
        val photos = viewModel.photos

        (v as ComposeView).setContent {
            AddPhotosPage(
                photos = photos,
                photoLimit = sharedViewModel.getPhotoLimit(),
                hasPhotos = sharedViewModel.isMotorsCategory(),
                showPhotoTips = isRestrictedCategory(),
                isLoading = viewModel.uploading,
                eventFlow = eventFlow
            )
        }

        eventFlow.registerObserver { handleEvent(it) }

        // Its callback is handleBackRequest, which launches the camera when slots remain.
        cameraPermissionHandler = CameraPermissionRequester(this, v) {
            handleBackRequest()
        }

        // Seeds the page from the shared view model before the collector below starts mirroring
        // changes back.
        sharedViewModel.getPhotos()?.let {
            viewModel.setPhotos(it)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // toList hands the shared view model a separate list rather than the collection
            // emitted by viewModel.photos.
            viewModel.photos.collectLatest { photos ->
                sharedViewModel.setPhotos(photos.toList())
            }
        }

        viewModel.errorMessage.observe(viewLifecycleOwner) { msg ->
            showError(msg)
        }
    }

    private fun handleEvent(event: UiEvent) {
        when (event) {
            NoOpEvent -> cameraPermissionHandler.requestPermission()
            DismissEvent -> {
                // Example: with 3 slots left, the multi-picker opens with setMaxItems(3); with
                // exactly 1 left, the single-item launcher is used instead.
                val remainingPhotos = viewModel.getRemainingSlots()
                if (remainingPhotos > 0) {
                    activity?.let {
                        if (remainingPhotos > 1) {
                            pickMultipleMediaLauncher.launch(
                                PickVisualMediaRequest.Builder()
                                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly)
                                    .setMaxItems(remainingPhotos)
                                    .build()
                            )
                        } else {
                            pickSingleMediaLauncher.launch(
                                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                            )
                        }
                    }
                } else {
                    showNoCapacityToast()
                }
            }
            is EditPhotoEvent -> handlePhotoClick(event.photoPath)
            is MoveItemEvent -> {
                viewModel.movePhoto(event.item1, event.item2)
            }
            // Clearing calls the same getRootVisibility used for the back press.
            ClearEvent -> getRootVisibility()
            else -> {}
        }
    }

    private fun handleBackRequest() {
        // Checked here as well as in DismissEvent because the camera path bypasses the picker's
        // item limit.
        if (viewModel.getRemainingSlots() > 0) {
            activity?.let {
                cameraCapture.launch(it)
            }
        } else {
            showNoCapacityToast()
        }
    }

    private fun showNoCapacityToast() {
        activity?.let {
            Toast.makeText(
                it,
                "There is no capacity for selecting new images",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun addPickedUri(uri: Uri) {
        viewModel.addPhotos(listOf(uri))
    }

    private fun addPickedList(uri: List<Uri>) {
        viewModel.addPhotos(uri)
    }

    private fun addSingleUri(uri: Uri?) {
        // The single picker delivers null on cancel, which becomes an empty list.
        viewModel.addPhotos(listOfNotNull(uri))
    }

    private fun handlePhotoClick(photoPath: PhotoPath) {
        when(val source = photoPath.localPath) {
            is UriPhotoSource -> {
                // Raised before the coroutine starts so the loading state shows at once; it is
                // cleared after compression whether or not a path came back.
                viewModel.mutableUploading.value = true
                // Uses the fragment's lifecycleScope, so the coroutine is cancelled only when the
                // fragment itself is destroyed.
                lifecycleScope.launch {
                    viewModel.mutableUploading.value = true
                    // Decoding and writing the PNG runs on the IO dispatcher; requireContext
                    // throws if the fragment has detached by then.
                    val path = withContext(Dispatchers.IO) {
                        BitmapImageCompressor.saveAsTempPng(source.uri, requireContext())
                    }
                    viewModel.mutableUploading.value = false
                    path?.apply {
                        // Replacing the source with FilePhotoPath means a later click on this
                        // photo goes straight to the detail screen without compressing again.
                        photoPath.localPath = FilePhotoPath(this)
                        openImageDetail(this)
                    }
                }
            }
            is FilePhotoPath -> openImageDetail(source.path)
            else -> return
        }
    }

    // Checks the category itself and the id returned for it by the lookup helper.
    private fun isRestrictedCategory(): Boolean {
        // True when either the category id or the id getParentId returns for it equals the
        // literal; it decides showPhotoTips.
        return sharedViewModel.getCategoryId() == "18433" ||
                mediaHelper.getParentId(sharedViewModel.getCategoryId()) == "18433"
    }

    private fun openImageDetail(path: String) {
        val navController = findNavController()
        // Navigates only while this fragment is the current destination, so a second click after
        // navigating does nothing.
        if (navController.currentDestination?.id == R.id.addPhotosFragment) {
            navController.navigate(AddPhotosFragmentDirections.actionToPhotoDetails(path))
        }
    }

    private fun showError(msg: String?) {
        activity?.let { act ->
            if (msg!!.isNotEmpty()) {
                Toast.makeText(act, msg, Toast.LENGTH_SHORT).show()
                // Clearing after the toast keeps the same message from being shown again on the
                // next observation.
                viewModel.clearErrorMessage()
            }
        }
    }

    /**
     * Public and called by backPressedCallback; it only calls getRootVisibility.
     */
    fun onBackPressed() {
        getRootVisibility()
    }

    companion object {
        private const val CAPTURED_URI = "CAPTURED_URI"
    }
}
