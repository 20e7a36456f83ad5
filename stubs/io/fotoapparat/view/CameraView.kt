// Stand-in for the unserved Fotoapparat library: the preview surface the camera draws on.
package io.fotoapparat.view

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView
import android.widget.FrameLayout

interface CameraRenderer

class CameraView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), CameraRenderer {
    val textureView: TextureView = TextureView(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
}
