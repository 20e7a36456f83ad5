/*
 * Runs the profile edit screen. It connects the Compose callbacks to a Koin-provided view model
 * and to three result flows: gallery picking, camera capture behind a permission request, and OTP
 * verification. Images from the gallery or the camera both go to onPhotoSelected. Saving runs in
 * lifecycleScope and then either finishes or, for identity-verified profiles, opens OTP with the
 * current phone. A successful OTP result marks the profile visible before the activity finishes.
 */
package com.drarotor.au.app.useraccount.profile.ui.view

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.net.toUri
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import app.loadstate.LoadState
import app.permissions2.CameraPermissionRequester
import app.camera.PhotoCapture
import app.theme.GumtreeTheme
import app.ui.nullIfBlank
import com.drarotor.au.app.useraccount.profile.ui.view.compose.EditUserProfileScreen
import com.drarotor.au.app.useraccount.profile.ui.viewmodel.EditUserProfileViewModel
import com.drarotor.au.app.useraccount.twofa.ui.view.OtpVerificationActivity
import com.velderex.config.R
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class EditUserProfileActivity : ComponentActivity() {

    companion object {}

    private val viewModel: EditUserProfileViewModel by viewModel()

    private var galleryLauncher: ActivityResultLauncher<PickVisualMediaRequest>

    init {
        // Result launchers have to be registered before the activity reaches STARTED, so this is
        // done at construction rather than in a click handler.
        galleryLauncher = registerForActivityResult(
            ActivityResultContracts.PickVisualMedia(),
        ) { uri ->
            onGalleryImageSelected(uri)
        }
    }

    private val otpLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        onOtpResult(result)
    }

    private val cameraCaptureHelper = PhotoCapture(owner = this) { uri ->
        onCameraImageCaptured(uri)
    }

    /**
     * Assigned in onCreate, because its constructor takes this activity. The UI that calls
     * onCameraClick only exists after that assignment.
     */
    private lateinit var cameraPermissionHandler: CameraPermissionRequester

    private fun refreshProfile() {
        viewModel.loadProfile()
    }

    private fun onAccountDeletionClick() {
        // When editing is not allowed, the fallback sends an implicit intent built from a resource
        // action string. setPackage limits it to components of this app, and no edit-start event
        // is tracked.
        if (viewModel.canEditProfile()) {
            viewModel.trackEditStarted()
            openAccountDeletionWeb()
        } else {
            startActivity(
                Intent(getString(R.string.account_deletion_open_action)).apply {
                    setPackage(packageName)
                },
            )
        }
    }

    private fun onCameraClick() {
        cameraPermissionHandler.requestPermission()
    }

    private fun onGalleryClick() {
        galleryLauncher.launch(
            PickVisualMediaRequest(
                ActivityResultContracts.PickVisualMedia.ImageOnly,
            ),
        )
    }

    private fun openOtp(phoneNumber: String?) {
        // Null, empty or whitespace-only numbers return without launching OTP. After a successful
        // save, the activity then stays open.
        if (phoneNumber.nullIfBlank() == null) return

        val intent = Intent(this, OtpVerificationActivity::class.java).apply {
            putExtra("PHONE_NUMBER", phoneNumber)
        }
        otpLauncher.launch(intent)
    }

    private fun openAccountDeletionWeb() {
        val url = getString(com.drarotor.au.app.useraccount.R.string.account_deletion_web_url)
        startActivity(
            Intent(Intent.ACTION_VIEW).apply {
                data = url.toUri()
            },
        )
    }

    private fun onOtpResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            viewModel.setProfileVisible()
        }
        // Finishes whatever the result code is; only RESULT_OK also changes visibility.
        finish()
    }

    private fun onGalleryImageSelected(uri: Uri?) {
        viewModel.onPhotoSelected(uri)
    }

    private fun onCameraImageCaptured(uri: Uri) {
        viewModel.onPhotoSelected(uri)
    }

    private fun updateProfile() {
        lifecycleScope.launch {
            // Suspends until the save completes. On failure nothing else happens, so the user
            // stays on the screen and can retry.
            val success = viewModel.saveProfile()

            if (success) {
                val profile = viewModel.profile.value
                // Comparing with true treats a null profile the same as an unverified one, which
                // finishes the activity.
                if (profile?.isIdentityVerified == true) {
                    openOtp(viewModel.phone.value)
                } else {
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Draws edge to edge, so the Compose screen is responsible for system bar insets.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // Restore the pending camera capture target after recreation
        savedInstanceState?.let { bundle ->
            val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // API 33 has a type-safe overload. Older versions use the deprecated untyped call
                // and a safe cast, which yields null for a wrong type.
                bundle.getParcelable("CAPTURED_URI", Uri::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable<Parcelable>("CAPTURED_URI") as? Uri
            }
            if (uri != null) {
                cameraCaptureHelper.photoUri = uri
            }
        }

        // The callback given here starts the camera capture; this activity never calls it
        // directly.
        cameraPermissionHandler = CameraPermissionRequester(this) {
            cameraCaptureHelper.launch(this)
        }

        // Runs on every creation, including recreation after a configuration change.
        refreshProfile()

        setContent {
            GumtreeTheme {
                EditUserProfileScreen(
                    viewModel = viewModel,
                    onBackClick = { onBackPressedDispatcher.onBackPressed() },
                    onDoneClick = ::updateProfile,
                    onCameraClick = ::onCameraClick,
                    onGalleryClick = ::onGalleryClick,
                    onAccountDeletionClick = ::onAccountDeletionClick,
                )
            }
        }
    }

    override fun onDestroy() {
        // onDestroy also runs on recreation, so any destruction before the state reaches success
        // records a cancellation.
        if (viewModel.uiState.value !is LoadState.SuccessState) {
            viewModel.trackEditCancelled()
        }
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved under the same key that onCreate reads back; nothing is written when no capture is
        // pending.
        cameraCaptureHelper.photoUri?.let {
            outState.putParcelable(
                "CAPTURED_URI",
                it,
            )
        }
    }
}
