/*
 * Pairs a picture's size label with its URL, both nullable.
 */
package com.ebay.app.syi.pre.viewmodel

import androidx.annotation.Keep

@Keep
data class Picture(
        val size: String?,
        val pictureUrl: String?
)
