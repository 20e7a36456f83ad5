/*
 * Holds one error entry's message and logref, and either may be null.
 */
package com.ebay.app.syi.motors.regolookuploading

data class ErrorDetail(
    val message: String?,
    val logref: String?,
)
