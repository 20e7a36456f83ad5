/*
 * Mutable category tree node whose children nest recursively; every field may be null.
 */
package com.velderex.categorylocation.api.models.category

open class PapiCategory {
    var id: String? = null
    var localizedName: String? = null
    var children: List<PapiCategory>? = null
    var externalId: String? = null
    var maxLocationLevel: String? = null
}
