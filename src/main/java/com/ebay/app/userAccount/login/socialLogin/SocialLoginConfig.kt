package com.ebay.app.userAccount.login.socialLogin

/**
 * Which social sign-in providers the login and registration screens offer.
 */
interface SocialLoginConfig {
    val isFacebookEnabled: Boolean
    val isGoogleEnabled: Boolean
    val googleHandler: SocialLoginHandler
    val newGoogleHandler: SocialLoginHandler
    val facebookHandler: SocialLoginHandler
}
