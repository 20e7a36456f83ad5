/*
 * Declares the Retrofit endpoint that POSTs a request body to imagesUpload and parses an
 * UploadResponse.
 */
package com.belrevex.messageBox.pictureservice

import com.belrevex.messageBox.models.UploadResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

interface PictureService {
    @POST("imagesUpload")
    suspend fun uploadPicture(@Body body: RequestBody): UploadResponse
}
