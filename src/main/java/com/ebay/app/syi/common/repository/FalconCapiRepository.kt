/*
 * Wraps CapiService calls for reposting an ad and uploading its photos as cold flows, so no
 * request runs until a caller collects. uploadImages resolves file photos through the injected
 * PathResolver, starts one uploadImage flow per photo and merges their results back into input
 * order. uploadImage builds a multipart form from a content URI or a file, retries the call and
 * turns the returned links into a PhotoPath; a failed upload yields a PhotoPath with a null second
 * part instead of an error.
 */
package com.ebay.app.syi.common.repository

import android.content.Context
import com.ebay.app.syi.adform.ui.items.photo.ImageAndOffsetsState
import com.ebay.app.syi.adform.ui.items.photo.PhotoInfo
import com.ebay.app.syi.adform.ui.items.photo.toPhotoItem
import com.ebay.app.syi.adform.ui.items.photo.add.BitmapImageCompressor
import com.ebay.app.syi.adform.ui.items.photo.add.PathResolver
import com.ebay.app.syi.adform.viewmodel.FilePhotoPath
import com.ebay.app.syi.adform.viewmodel.PhotoLocation
import com.ebay.app.syi.adform.viewmodel.PhotoPath
import com.ebay.app.syi.adform.viewmodel.UriPhotoSource
import com.ebay.app.syi.adform.viewmodel.toStringPhotoPath
import com.ebay.app.syi.common.remoteservice.capi.CapiService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.retry
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.HttpException
import java.io.File
import logging.Logger

class FalconCapiRepository(
    private val capiService: CapiService,
    private val imageCompressor: PathResolver = BitmapImageCompressor,
    private val context: Context,
) {

    /**
     * With a null or empty id no request is made, yet the flow still emits Unit once; otherwise a
     * non-successful response reaches the collector as an HttpException.
     */
    fun repostAd(adId:String?,sellerId:String?): Flow<Unit>{
        if (adId.isNullOrEmpty() || sellerId.isNullOrEmpty()) {
            Logger.instance.error("Repost ad failed, adId is null or empty")
            return flowOf(Unit)
        }
        return flow {
            val response = capiService.repostAd(adId, sellerId)
            if (response.isSuccessful) {
                emit(Unit)
            } else {
                throw HttpException(response)
            }
        }
    }

    fun uploadImages(
        imageLocalPaths: List<PhotoLocation>?,
        cacheDirPath: String?
    ): Flow<List<PhotoPath>> {
        return flow {
            if (!imageLocalPaths.isNullOrEmpty()) {
                // Insertion order of this map keeps the results in the order of the input photos.
                val sortedMap = mutableMapOf<PhotoLocation, PhotoPath>()

                val uriList = imageLocalPaths.mapNotNull {
                    Logger.instance.debug(" uploadImages CurrentThread: ${Thread.currentThread().name}")
                    when(it){
                        is FilePhotoPath -> {
                            // cacheDirPath must be non-null whenever a FilePhotoPath is present,
                            // or this throws inside the flow. The key is the resolved path, since
                            // that is the location handed to uploadImage and used as its fallback
                            // PhotoPath.
                            val localPathResult = imageCompressor.resolve(it.path, cacheDirPath!!)
                            localPathResult?.let {
                                sortedMap[localPathResult.toStringPhotoPath()] = PhotoPath(localPathResult.toStringPhotoPath(),null)
                            }
                            localPathResult?.toStringPhotoPath()
                        }
                        else -> it.also { sortedMap[it] = PhotoPath(it, null) }
                    }
                }

                // Each uploadImage flow emits exactly once, so combine emits one list only after
                // every upload has finished or failed; with no uploads an empty list is emitted.
                if (uriList.isEmpty()) emit(listOf()) else emitAll(combine(
                    *uriList.map { uploadImage(it) }.toTypedArray()
                ) { photoPaths ->
                    photoPaths.forEach { photoPath ->
                        photoPath.localPath?.let { sortedMap[it] = photoPath }
                    }
                    // Entries with no matching localPath in the results keep their placeholder
                    // PhotoPath with a null second part.
                    sortedMap.values.toList()
                })
            } else {
                emit(listOf())
            }
        }
    }

    /**
     * Emits one PhotoPath: the mapped upload result, or PhotoPath(photoSource, null) once the
     * first attempt and up to three retries have all failed.
     */
    fun uploadImage(photoSource: PhotoLocation): Flow<PhotoPath> {
        return flow {
            val imageRequestBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
            val body = when (photoSource){
                is UriPhotoSource -> {
                    val inputStream = context.contentResolver.openInputStream(photoSource.uri)
                    val imageBytes =
                        inputStream?.let { BitmapImageCompressor.compressStream(it) } ?: ByteArray(0)
                    val imageRequestBody = imageBytes.toRequestBody("image/jpg".toMediaType())
                    imageRequestBuilder.addFormDataPart("file", "adUploadImage.jpg", imageRequestBody)
                }
                is FilePhotoPath -> {
                    val imageRequestBody = File(photoSource.path).asRequestBody("image/jpg".toMediaType())
                    imageRequestBuilder.addFormDataPart("file", "adUploadImage.jpg", imageRequestBody)
                }
            }.build()
            // The retry below re-collects this whole block, so each attempt reopens the stream or
            // file and rebuilds the request.
            emit(capiService.uploadAdImage(body))
        }
            .retry(3)
            .map {
                val links = it.links?.mapNotNull { createLink(it.href, it.rel) } ?: emptyList()
                val linkGroup = ImageAndOffsetsState(links)
                // Missing links are only logged; the photo still counts as uploaded, with an empty
                // link set.
                if(linkGroup.links.isEmpty()){
                    Logger.instance.error("Upload image successfully, but there is no image urls returned ")
                }
                PhotoInfo(photoSource, linkGroup)
            }
            .map { it.toPhotoItem() }
            .catch {
                // Catches failures from the retried upload and from both mapping steps, so
                // uploadImages still gets an entry for this photo.
                emit(PhotoPath(photoSource, null))
                Logger.instance.error("Failed to upload image")
            }
    }

}
