package app.login.event

import com.ebay.app.userAccount.login.socialLogin.SocialLoginProvider

/**
 * Posted on the event bus when the user confirms a social login provider in the social login
 * dialog; the login screen starts that provider's login.
 */
class SocialLoginEvent(val provider: SocialLoginProvider)
