/*
 * Retrofit endpoint that posts an image body and returns the parsed upload response.
 */
package com.velderex.imageuploader.api

import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import app.upload.ImageUploadResponse

interface ImageUploadService {
    @POST("imagesUpload")
    suspend fun uploadImage(@Body image: RequestBody): ImageUploadResponse
}
