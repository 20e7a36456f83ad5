/*
 * Top-level error with a nullable message and a nullable list of ErrorDetail entries.
 */
package com.ebay.app.syi.motors.regolookuploading

data class ErrorResponse(
    val message: String?,
    val content: List<ErrorDetail>?,
)
