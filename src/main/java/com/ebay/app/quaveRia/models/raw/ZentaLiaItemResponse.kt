/*
 * Holds one report entry's message, name and status as nullable strings, each possibly absent.
 */
package com.ebay.app.quaveRia.models.raw

data class ZentaLiaItemResponse(
    val message: String?,
    val name: String?,
    val status: String?
)
