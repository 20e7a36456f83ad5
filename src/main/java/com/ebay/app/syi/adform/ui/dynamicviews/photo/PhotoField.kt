/*
 * Renders the ad form's photo section: a photo counter over a row. The row holds an add tile while
 * slots remain, one tile per photo with the first marked main, and dashed blank tiles for the
 * rest. PhotoField unpacks the view data for PhotoFieldContent, which builds the row. Photo tiles
 * report ready or failed images into a remembered count that gates SubmitEvent on row clicks, and
 * downloaded remote images are copied into the cache directory as they arrive.
 */
package com.ebay.app.syi.adform.ui.dynamicviews.photo

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import adform.ui.common.BorderDimens
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.InfoText
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.adform.ui.events.SubmitEvent
import com.ebay.app.syi.adform.ui.items.photo.add.saveJpeg
import adform.viewdata.PhotosUploadViewData
import com.ebay.app.syi.adform.viewmodel.PhotoPath
import com.ebay.app.syi.adform.viewmodel.PhotoSourcePath
import com.ebay.app.syi.adform.viewmodel.toPhotoSourceRef
import com.ebay.app.syi.adform.viewmodel.toStringPhotoPath
import com.velderex.uicomponents.R
import java.io.File
import kotlin.math.max

@Composable
fun PhotoField(
    photosUploadViewData: PhotosUploadViewData,
    eventFlow: EventFlow
) {
    val photos = photosUploadViewData.photoInfoList
    val maxPhotoNumber = photosUploadViewData.maxPhotoNumber
    PhotoFieldContent(photos, maxPhotoNumber, eventFlow)
}

@Composable
fun PhotoFieldContent(photos: List<PhotoPath>, maxPhotoNumber: Int, eventFlow: EventFlow) {
    Column(
        Modifier, Arrangement.spacedBy(BorderDimens.cornerRadius), Alignment.CenterHorizontally
    ) {
        // The counter uses the raw list size, so entries dropped by the mapping in the row still
        // count here.
        InfoText("Photo ${photos.size}/${maxPhotoNumber}",
            Modifier.align(Alignment.CenterHorizontally))

        PhotoListRowContent(eventFlow, photos, maxPhotoNumber)
    }
}

@SuppressLint("ComposableNaming")
@Composable
private fun PhotoListRowContent(
    flow: EventFlow,
    list: List<PhotoPath>,
    maxPhotoNumber: Int
): List<PhotoSourcePath> {
    // Photos with no source reference are dropped and at most maxPhotoNumber are kept; for
    // example, 7 mappable entries with a limit of 5 give 5 tiles.
    val paths = list.mapNotNull { it.toPhotoSourceRef() }.take(maxPhotoNumber)
    // This is remembered so the number of tiles that have reported survives recomposition; it goes
    // up once per ready or failed callback.
    val loadCount = remember { mutableStateOf(0) }
    val shouldPrintLoadingTile = paths.size < maxPhotoNumber
    // Submits only once every photo has been handled
    val onRowClick = {
        if (loadCount.value >= paths.size) {
            // With no photos, 0 >= 0 holds, so the first click submits at once.
            flow.fireEvent(SubmitEvent)
        }
    }
    val isEmpty = paths.isEmpty()
    val modifier = getModifier(isEmpty, shouldPrintLoadingTile)
    Row(
        modifier = modifier.clickable(onClick = onRowClick),
        horizontalArrangement = Arrangement.spacedBy(BorderDimens.cornerRadius),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (shouldPrintLoadingTile) {
            LoadState(isEmptyList = isEmpty)
        }

        if (!isEmpty) {

            val context = LocalContext.current
            val cacheDir = context.cacheDir

            paths.forEachIndexed { index, t ->
                fun saveDownloadedPhoto(bitmap : Bitmap) {
                    // The count goes up before the save is attempted, so a photo counts as handled
                    // even if writing the JPEG fails.
                    loadCount.value++
                    if (!t.isLocal) {
                        val tempFile = File.createTempFile("downloadedPhoto", ".jpg", cacheDir)
                        if (bitmap.saveJpeg(tempFile.absolutePath)) {
                            // Every entry whose remote path matches this source gets the new local
                            // path, so duplicates of one remote photo share one cached file.
                            val filter = list.filter { it.remotePath == t.path }
                            filter.forEach { it.localPath = tempFile.path.toStringPhotoPath() }
                        }
                    }
                }

                fun onLoadingTileRequested() {
                    // On failure, the bundled loading tile bitmap takes the same path, so a failed
                    // photo still advances the count and, if remote, is cached as that
                    // placeholder.
                    val bitmap: Bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.loading_tile_android)
                    saveDownloadedPhoto(bitmap)
                }

                PhotoItemField(
                    photoSource = t.path,
                    isMain = index == 0,
                    onImageReady = { saveDownloadedPhoto(it) },
                    onImageFailed = { onLoadingTileRequested() },
                )
            }

            // Blank tiles fill the slots left after the photos and the add tile: a limit of 5 with
            // 2 photos gives 5 - 2 - 1 = 2 blanks, and max stops the count going negative.
            repeat(max(maxPhotoNumber - paths.size - if (shouldPrintLoadingTile) 1 else 0, 0)) {
                BlankPhotoItemField()
            }
        }
    }
    return paths
}

@SuppressLint("ModifierFactoryExtensionFunction", "ComposableModifierFactory")
@Composable
private fun getModifier(
    isEmpty: Boolean,
    isShouldLoadPhotos: Boolean
) = if (isEmpty && isShouldLoadPhotos) {
    // With no photos and a free slot, the single add tile stretches across the row; otherwise the
    // row scrolls sideways.
    Modifier.fillMaxWidth()
} else {
    Modifier.horizontalScroll(rememberScrollState())
}

/**
 * The add-photo tile shown while slots are free; with no photos yet it spans the whole row.
 */
@Composable
private fun LoadState(isEmptyList: Boolean) {
    AddPhotoItemField(modifier = if (isEmptyList) Modifier.fillMaxWidth() else Modifier)
}
