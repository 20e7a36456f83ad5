/*
 * An email, a token and an optional provider; as a plain class, instances compare by identity.
 */
package com.ebay.app.userAccount.models

class SocialUser(
    val email: String,
    val token: String,
    val provider: String?
)
