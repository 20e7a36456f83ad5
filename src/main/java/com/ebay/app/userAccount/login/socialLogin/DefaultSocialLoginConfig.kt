package com.ebay.app.userAccount.login.socialLogin

/**
 * Default [SocialLoginConfig]. The Facebook and Google sign-in services are stand-ins in this
 * build, so neither provider is offered.
 */
class DefaultSocialLoginConfig : SocialLoginConfig {
    override val isFacebookEnabled: Boolean = false
    override val isGoogleEnabled: Boolean = false
    override val googleHandler: SocialLoginHandler by lazy { DisabledSocialLoginHandler() }
    override val newGoogleHandler: SocialLoginHandler by lazy { DisabledSocialLoginHandler() }
    override val facebookHandler: SocialLoginHandler by lazy { DisabledSocialLoginHandler() }
}
