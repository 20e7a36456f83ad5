/*
 * Uploads local images as multipart form posts through the service and turns each response into a
 * PhotoInfo that holds the local path and any returned picture links. uploadImages compresses each
 * path first and starts one upload flow per compressed file. It then combines those flows into a
 * single list keyed by compressed path. Failed uploads still emit a PhotoInfo with null urls, so
 * the combined list keeps updating.
 */
package com.ebay.app.syi.remote.repository

import com.ebay.app.syi.local.ui.items.photo.PhotoFromLink
import com.ebay.app.syi.local.ui.items.photo.PhotoInfo
import com.ebay.app.syi.local.ui.items.photo.PictureUrls
import com.ebay.app.syi.local.ui.items.photo.add.DefaultImageCompressor
import com.ebay.app.syi.local.ui.items.photo.add.ImageCompressor
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import logging.AppLog
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class FalconCapiRepository(
    private val capiService: CapiService,
    private val imageCompressor: ImageCompressor = DefaultImageCompressor
) {
    fun uploadImage(imageLocalPath: String): Flow<PhotoInfo> {
        // The multipart body is built eagerly, before the flow is collected
        val requestBody: MultipartBody =
            MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(
                    "file", "adUploadImage.jpg",
                    File(imageLocalPath).asRequestBody("image/jpg".toMediaType())
                )
                .build()
        // The POST runs only when the flow is collected, and each new collection posts again.
        return flow {
            val uploadImageResponse =
                capiService.uploadAdImage(requestBody)
            emit(uploadImageResponse)
        }.map {
            // Links for which PhotoFromLink.create returns null are dropped. Missing links give an
            // empty list, which is only logged and is not treated as a failure.
            val pictureUrl = PictureUrls(
                it.links?.mapNotNull { urlResponse ->
                    PhotoFromLink.create(urlResponse.url, urlResponse.name)
                } ?: emptyList()
            )
            if (pictureUrl.photos.isEmpty()) {
                AppLog.error("Upload image successfully, but there is no image urls returned ")
            }
            PhotoInfo(imageLocalPath, pictureUrl)
        }.catch {
            emit(
                PhotoInfo(imageLocalPath, null)
            )
            AppLog.error("Fail to up load images ")
        }
    }

    fun uploadImages(imagePaths: List<String>?, cacheDirPath: String): Flow<List<PhotoInfo>> =
        if (imagePaths.isNullOrEmpty()) flowOf(emptyList())
        else {
            // Seeded with a null-url entry per compressed path, so every image appears in the
            // result even if its upload fails; mutableMapOf keeps insertion order.
            val tempPics: MutableMap<String, PhotoInfo> =
                mutableMapOf<String, PhotoInfo>()
            // Paths for which the compressor returns null get no entry and no upload.
            val flows =
                imagePaths.mapNotNull { path ->
                    imageCompressor.compress(path, cacheDirPath)
                        ?.also { compressedImagePath ->
                            tempPics[compressedImagePath] =
                                PhotoInfo(compressedImagePath, null)
                        }
                }.map { uploadImage(it) }
            // combine emits only after every upload flow has emitted once, and it rebuilds the
            // whole list on each later emission.
            if (flows.isEmpty()) flowOf(emptyList())
            else combine(flows) { photoInfoArray ->
                photoInfoArray.forEach {
                    // Null-url results leave the placeholder in place. For example, with two
                    // images where the first succeeds and the second fails, the result is the
                    // first image's result followed by the second image's placeholder.
                    if (it.pictureUrls != null)
                        tempPics[it.imagePath] = it
                }
                tempPics.values.toList()
            }
        }
}
