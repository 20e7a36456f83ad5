/*
 * Retrofit endpoint that posts an enquiry body to replies/reply-to-ad, with three flags sent as
 * request headers.
 */
package com.ebay.app.domain.vip.api.services

import com.ebay.app.domain.vip.api.model.enquiryform.EnquiryFormRequestBodyCapi
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface VipCapiService {
    /**
     * The Response<Unit> wrapper lets callers check the HTTP status without parsing a body. Each
     * Boolean header is sent as its text form.
     */
    @POST("replies/reply-to-ad")
    suspend fun submitEnquiryForm(
        @Body body: EnquiryFormRequestBodyCapi,
        @Header("auto_record") isAutoRecordEnquiry: Boolean,
        @Header("tradeInCheck") isTradeInCheck: Boolean,
        @Header("copyMe") shouldEmailEnquiryCopy: Boolean
    ): Response<Unit>
}
