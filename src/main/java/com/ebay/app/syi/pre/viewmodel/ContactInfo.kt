/*
 * Pairs a nullable email with a nullable poster type string.
 */
package com.ebay.app.syi.pre.viewmodel

import androidx.annotation.Keep

@Keep
data class ContactInfo(
        val email: String?,
        val posterType: String?
)
