/*
 * Retrofit endpoint that fetches the category tree, sending the ETag as If-None-Match; Retrofit
 * omits the header when the tag is null.
 */
package com.velderex.categorylocation.api.service.category

import com.velderex.categorylocation.api.models.category.PapiCategory
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header

internal interface CategoryService {
    @GET("categories")
    suspend fun getCategories(
        @Header("If-None-Match") eTag: String?
    ): Response<PapiCategory>
}
