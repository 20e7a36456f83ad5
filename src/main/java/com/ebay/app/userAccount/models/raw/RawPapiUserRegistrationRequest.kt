/*
 * Carries email, password and display name for a user registration request.
 */
package com.ebay.app.userAccount.models.raw

data class RawPapiUserRegistrationRequest(
    val email: String,
    val password: String,
    val displayName: String
)
