/*
 * Carries the one token of an account activation request.
 */
package com.ebay.app.userAccount.models.raw

data class RawPapiAccountActivationRequest(
    val token: String
)
