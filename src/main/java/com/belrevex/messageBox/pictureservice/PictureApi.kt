/*
 * Implements PictureSource by wrapping a file in a multipart form and posting it through
 * PictureService on the IO dispatcher.
 */
package com.belrevex.messageBox.pictureservice

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

class PictureApi(
    private val pictureService: PictureService,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : PictureSource {

    /**
     * Sends a single part named "file", always labelled image/jpg whatever the file actually
     * contains.
     */
    private fun buildMultipart(file: File): MultipartBody {
        return MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("file", file.name, file.asRequestBody("image/jpg".toMediaType()))
            .build()
    }

    override suspend fun uploadPicture(file: File): String = withContext(ioDispatcher) {
        val body = buildMultipart(file)
        val response = pictureService.uploadPicture(body)
        // A response without a URL yields an empty string, which the caller then stores as a
        // remote URL.
        return@withContext response.url ?: ""
    }
}
