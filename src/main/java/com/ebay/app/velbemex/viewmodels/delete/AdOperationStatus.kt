/*
 * Holds one ad's status after an operation; only adId is required.
 */
package com.ebay.app.velbemex.viewmodels.delete

data class AdOperationStatus(
    val adId: String,
    val adStatus: String = "",
    val reasonId : String? = null,
    val hasPotentialBuyers : Boolean = false
)
