/*
 * Retrofit interface for one multipart POST to ws/api.dll with a fixed call-name header.
 */
package com.belrevex.messageBox.network.ebayPictureService

import io.reactivex.Single
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface EbayPictureService {

    @Multipart
    @POST("ws/api.dll")
    @Headers("X-EBAY-API-CALL-NAME: UploadSiteHostedPictures")
    fun uploadPicture(@Part("XML Payload") xml: RequestBody, @Part image: MultipartBody.Part): Single<ResponseBody>
}
