/*
 * Keeps the photo editing screen's state in Compose state holders. It decodes the image off the
 * main thread, tracks the crop offset, the touch offset, the rotation flag and the save status,
 * and crops the bitmap and writes it as JPEG when saving. Load an image first, because saving does
 * nothing until a bitmap exists. The end of each save is announced on saveDoneFlow.
 */
package com.ebay.app.syi.adform.ui.items.photo.add.imageediting

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ebay.app.syi.adform.ui.items.photo.add.cropToOffset
import com.ebay.app.syi.adform.ui.items.photo.add.saveJpeg
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import logging.Logger

internal class PhotoEditingViewModel(
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : ViewModel() {
    val loadState = mutableStateOf<LoadState>(LoadState.Loading)
    val bitmapState = mutableStateOf<Bitmap?>(null)
    val offsetState = mutableStateOf(OffsetDescription())
    val touchOffsetState = mutableStateOf(OffsetDescription())
    val rotatingState = mutableStateOf(false)
    val saveState = mutableStateOf<EditingState>(EditingState.Idle)

    /**
     * A buffer of one lets tryEmit hand the event to a slow collector without suspending. With no
     * replay, an event emitted while nobody collects is lost.
     */
    private val saveEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val saveDoneFlow: Flow<Unit> = saveEvents

    private var currentPath: String? = null

    fun loadBitmapIfNeeded(context: Context, path: String) {
        // The cached bitmap is reused only for the path that last decoded successfully, because
        // currentPath is set only on success, so a failed path is decoded again.
        if (path == currentPath && bitmapState.value != null) {
            loadState.value = LoadState.Success(bitmapState.value!!)
            return
        }
        loadState.value = LoadState.Loading
        viewModelScope.launch {
            // Decoding runs on ioDispatcher, and the state updates below run back on
            // viewModelScope's dispatcher.
            val decoded = withContext(ioDispatcher) { decodeBitmap(context, path) }
            if (decoded != null) {
                currentPath = path
                bitmapState.value = decoded
                loadState.value = LoadState.Success(decoded)
            } else {
                Logger.error(null, "Failed to decode image from path: $path")
                loadState.value = LoadState.Failed
            }
        }
    }

    // An empty path shows the placeholder tile instead of a decoded file
    private fun decodeBitmap(context: Context, path: String): Bitmap? =
        if (path.isEmpty()) {
            BitmapFactory.decodeResource(
                context.resources,
                com.velderex.uicomponents.R.drawable.loading_tile_android,
            )
        } else {
            BitmapFactory.decodeFile(path)
        }

    fun saveImage(path: String) {
        val bitmap = bitmapState.value ?: return
        // The offset is read before launching, so the saved crop matches the offset at call time
        // even if it changes during the write.
        val offset = offsetState.value
        saveState.value = EditingState.Saving
        viewModelScope.launch {
            withContext(ioDispatcher) {
                bitmap.cropToOffset(offset).saveJpeg(path)
            }
            // The status returns to Idle before the done event is emitted, so collectors already
            // see the finished state.
            saveState.value = EditingState.Idle
            saveEvents.tryEmit(Unit)
        }
    }
}
