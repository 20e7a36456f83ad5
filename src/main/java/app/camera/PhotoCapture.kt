/*
 * Launches a camera app to write a photo into a temporary cache file, then hands that file's
 * content Uri to a callback. launch builds the intent, which creates the file and stores its
 * FileProvider Uri in photoUri. The launcher registered at construction then delivers the camera's
 * result, and onActivityResult forwards the stored Uri only on RESULT_OK. Failures while preparing
 * show a toast instead of launching.
 */
package app.camera

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.lifecycle.LifecycleOwner
import com.velderex.uiutilities.R
import java.io.File
import java.io.IOException
import java.util.Date

class PhotoCapture<T>(owner: T, private val onPhotoCaptured: Function1<Uri, Unit>) where T : LifecycleOwner, T : ActivityResultCaller {
    /**
     * Written by each intent build and never cleared, so a cancelled capture leaves the previous
     * Uri in place.
     */
    var photoUri: Uri? = null

    /**
     * Registered in the constructor because AndroidX only allows registration before the owner
     * reaches STARTED; constructing this class later throws.
     */
    private val takePictureLauncher: ActivityResultLauncher<Intent> =
        owner.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onActivityResult(result)
        }


    @Throws(IOException::class)
    private fun createImageFile(context: Context): File {
        val timestamp = Date().time
        val imageFileName = "IMAGE_${timestamp}_"
        // Uses external cache unless it is null or missing; any failure there retries once in
        // internal cache, and an IOException from that retry propagates.
        return try {
            var directory = context.externalCacheDir
            if (directory?.exists() != true) {
                directory = context.cacheDir
            }
            File.createTempFile(imageFileName, ".jpg", directory)
        } catch (e: Exception) {
            File.createTempFile(imageFileName, ".jpg", context.cacheDir)
        }.apply {
            deleteOnExit()
        }
    }

    private fun createCaptureIntent(context: Context): Intent? {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val captureIntent = if (intent.resolveActivity(context.packageManager) != null) {
            try {
                val photoFile = createImageFile(context)

                // The authority is the package name, so the manifest's FileProvider must use it
                // and its paths must cover the cache directories.
                val uri = FileProvider.getUriForFile(
                    context,
                    context.packageName,
                    photoFile
                )

                photoUri = uri

                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                intent
            } catch (e: IOException) {
                Log.e(PhotoCapture::class.simpleName, "Error creating file", e)
                showCaptureError(context)
                // Returns from the whole function, skipping the no-target toast so only one error
                // shows.
                return null
            }
        } else {
            null
        }
        // Reached when no camera app can handle the capture intent
        return captureIntent ?: run {
            showNoTargetError(context)
            null
        }
    }

    private fun showCaptureError(context: Context) {
        Toast.makeText(
            context,
            context.getString(R.string.error_capturing_image),
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun showNoTargetError(context: Context) {
        Toast.makeText(
            context,
            context.getString(R.string.error_no_target_activity),
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            photoUri?.let(onPhotoCaptured)
        }
    }

    fun launch(context: Context) {
        val intent = createCaptureIntent(context)
        if (intent != null) {
            takePictureLauncher.launch(intent)
        }
    }
}
