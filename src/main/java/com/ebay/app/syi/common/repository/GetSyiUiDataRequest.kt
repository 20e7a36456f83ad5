/*
 * Carries a UI-data request's parameters: categoryId is required, every other field nullable.
 */
package com.ebay.app.syi.common.repository

data class GetSyiUiDataRequest(
    val categoryId: String,
    val adId: String?,
    val state: String?,
    val rego: String?,
    val similarAdId: String?,
    val locationId: String?,
)
