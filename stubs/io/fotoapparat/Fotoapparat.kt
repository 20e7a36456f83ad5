// Stand-in for the unserved Fotoapparat library (camera device service): a plain stand-in that picks the lens
// from the lenses the device reports and tracks start/stop; no camera session is opened here.
package io.fotoapparat

import android.content.Context
import android.content.pm.PackageManager
import io.fotoapparat.characteristic.LensPosition
import io.fotoapparat.selector.LensPositionSelector
import io.fotoapparat.selector.back
import io.fotoapparat.view.CameraRenderer

class Fotoapparat @JvmOverloads constructor(
    private val context: Context,
    private val view: CameraRenderer,
    private val lensPosition: LensPositionSelector = back(),
) {
    @Volatile var isStarted: Boolean = false
        private set

    private fun availableLenses(): List<LensPosition> {
        val pm = context.packageManager
        return buildList {
            if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) add(LensPosition.Back)
            if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) add(LensPosition.Front)
            if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_EXTERNAL)) add(LensPosition.External)
        }
    }

    /** Whether the device has a lens the selector accepts. */
    fun isAvailable(selector: LensPositionSelector): Boolean = availableLenses().selector() != null

    fun start() {
        check(!isStarted) { "Camera has already started!" }
        isStarted = true
    }

    fun stop() {
        check(isStarted) { "Camera is not started!" }
        isStarted = false
    }
}
