/*
 * Declares the Retrofit endpoint that posts an image body to "pictures" and returns the parsed
 * picture response.
 */
package com.ebay.app.syi.remote.repository

import com.ebay.app.syi.data.remote.model.picture.PictureResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

interface CapiService {
    @POST("pictures")
    suspend fun uploadAdImage(@Body image: RequestBody): PictureResponse
}
