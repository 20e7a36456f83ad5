/*
 * Runs an image-picking screen as the view side of ImagePickerPresenter: it passes permission
 * results, camera and document-picker results and dialog choices to the presenter, and carries out
 * what the presenter asks for. Those requests are asking for permission, launching the camera,
 * opening the picker and returning a result. The presenter and onSaveInstanceState share one
 * ImagePickerState, so a pending photo file survives recreation. Each returned result joins the
 * images already listed in the launching intent with the new ones, cut to the intent's maximum
 * count.
 */
package com.belrevex.messageBox.image

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.Lifecycle
import com.belrevex.messageBox.dialogs.ImageUploadDialog
import com.belrevex.messageBox.extensions.attachToIntent
import com.belrevex.messageBox.extensions.doWhen
import com.belrevex.messageBox.extensions.hasCameraPermission
import com.belrevex.messageBox.extensions.hasStoragePermission
import java.io.File

class ImagePickerActivity : AppCompatActivity(), ImagePickerView {

    private lateinit var state: ImagePickerState
    private lateinit var presenter: ImagePickerPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the state saved under "state" in onSaveInstanceState, so a photo file chosen
        // before the activity was recreated is kept; a new empty state is used otherwise.
        this.state = savedInstanceState?.getParcelable("state") ?: ImagePickerState()
        // The presenter gets the same state object that onSaveInstanceState writes out, and it
        // must exist before any callback below forwards to it.
        this.presenter = ImagePickerPresenter(this, state)

        presenter.start()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        presenter.onPermissionResult(requestCode, permissions, grantResults)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("state", state)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // 100 is the request code used by launchCamera; only the result code is passed on,
            // since the photo goes to the file given as EXTRA_OUTPUT.
            100 -> presenter.onCameraResult(resultCode)
            101 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // With multiple selection the picks arrive in clipData, while a single pick
                    // may only set data; for example three picked images give itemCount 3 and
                    // three URIs. A success carrying neither gives an empty list.
                    val uris = data.clipData?.let { clipData ->
                        (0 until clipData.itemCount).mapNotNull { clipData.getItemAt(it).uri }
                    } ?: data.data?.let { listOf(it) } ?: emptyList()

                    // Keep read access to the picked documents beyond this activity's lifetime
                    uris.forEach {
                        contentResolver.takePersistableUriPermission(
                                it,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION
                        )
                    }
                    presenter.onGalleryResult(uris.map { it.toString() })
                } else {
                    presenter.onGalleryCancelled()
                }
            }
        }
    }

    override fun checkCameraPermission(): Boolean = hasCameraPermission()

    override fun checkStoragePermission(): Boolean = hasStoragePermission()

    override fun requestCameraPermission(requestCode: Int) {
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), requestCode)
    }

    override fun launchCamera(photoFile: File) {
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        // If no app can handle image capture, the presenter is told instead of starting an intent
        // that nothing can receive.
        if (cameraIntent.resolveActivity(packageManager) == null) {
            presenter.onCameraUnavailable()
        } else {
            // The authority must match a FileProvider declared for this package, so the camera app
            // gets a content URI it can write the photo to.
            val photoUri = FileProvider.getUriForFile(this, "$packageName.messageBox.fileprovider", photoFile)
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
            startActivityForResult(cameraIntent, 100)
        }
    }

    override fun showPickImageDialog() {
        ImageUploadDialog.show(
                context = this,
                onImageFromCamera = { presenter.onCameraClick() },
                onImageFromGallery = { presenter.onGalleryClick() },
                onCancel = { presenter.onCancel() }
        )
    }

    override fun openGallery() {
        Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "image/*"
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            // Allowing multiple selection is what makes the clipData branch in onActivityResult
            // reachable.
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            startActivityForResult(this, 101)
        }
    }

    override fun showError(reason: String) {
        Log.w("MessageBox", reason)
        // No result is set here, so the caller receives the default cancelled result.
        finish()
        overridePendingTransition(0, 0)
    }

    override fun sendBackCameraResult(photoFile: File) {
        lifecycle.doWhen(Lifecycle.State.RESUMED) {
            val pickedImages = getIntent().readPickedImages()
            Intent().run {
                // The new photo is added after the already picked images and then cut to the
                // maximum; for example, with 3 already picked and a maximum of 3, the photo is
                // dropped. A missing maximum reads as 0, and take(0) returns an empty list.
                putParcelableArrayListExtra("RESULT_PICKED_IMAGES", pickedImages.plus(Uri.fromFile(photoFile)).take(getIntent().readMaxImageCount()).toCollection(ArrayList()))
                setResult(RESULT_OK, this)
            }
            finish()
            overridePendingTransition(0, 0)
        }
    }

    override fun sendBackGalleryResults(imageUris: List<String>) {
        lifecycle.doWhen(Lifecycle.State.RESUMED) {
            val pickedImages = getIntent().readPickedImages()
            Intent().run {
                // The URI strings are parsed back into Uris and added after the existing picks, so
                // when the total exceeds the maximum, the latest picks are the ones cut.
                putParcelableArrayListExtra("RESULT_PICKED_IMAGES", pickedImages.plus(imageUris.map { Uri.parse(it) }).take(getIntent().readMaxImageCount()).toCollection(ArrayList()))
                setResult(RESULT_OK, this)
            }
            finish()
            overridePendingTransition(0, 0)
        }
    }

    companion object {
        /**
         * Builds the launching intent whose extras are later read back by readPickedImages and
         * readMaxImageCount when a result is returned.
         */
        fun newIntent(context: Context, pickedImages: List<Uri>, maxImageCount: Int): Intent {
            val intent = Intent(context, ImagePickerActivity::class.java)
            intent.putPickedImages(pickedImages)
            intent.putMaxImageCount(maxImageCount)
            return intent
        }

        /**
         * A missing extra is treated as no images already picked.
         */
        private fun Intent.readPickedImages(): List<Uri> = getParcelableArrayListExtra<Uri>("EXTRA_PICKED_IMAGES") ?: emptyList()
        private fun Intent.readMaxImageCount(): Int = getIntExtra("EXTRA_MAX_IMAGE_COUNT", 0)
        private fun Intent.putMaxImageCount(maxImageCount: Int) {
            putExtra("EXTRA_MAX_IMAGE_COUNT", maxImageCount).attachToIntent()
        }
        private fun Intent.putPickedImages(pickedImages: List<Uri>) {
            putParcelableArrayListExtra("EXTRA_PICKED_IMAGES", ArrayList(pickedImages)).attachToIntent()
        }
    }
}
