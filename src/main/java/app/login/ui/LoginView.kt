/*
 * Contract a login screen implements so login logic can read the entered email and password and
 * drive the screen. It covers progress, errors, navigation, social login and dialogs, and its
 * members use only Kotlin types and SocialLoginProvider.
 */
package app.login.ui

import com.ebay.app.userAccount.login.socialLogin.SocialLoginProvider

interface LoginView {

    val email: String
    val password: String
    fun showProgress()
    fun hideProgress()
    fun onLoadingFinished()
    fun setRememberMe(shouldShow:Boolean)
    fun navigateToHome()
    fun showAccountLocked()
    fun openForgotPassword()
    fun finishLoginFlow()
    fun startSocialLogin(network: SocialLoginProvider)
    fun showTermsDialog()
    fun cancelSocialLogin(provider: SocialLoginProvider)
    fun resetPasswordFields()
    fun clearPassword()
    fun showNetworkError()
    fun setSubmitEnabled(shouldShow : Boolean)
    /**
     * The delayed and immediate submit methods take the same credentials, and both accept a null
     * provider.
     */
    fun submitCredentialsDelayed(email: String, password: String, socialLoginProvider: SocialLoginProvider?, delay: Long)
    fun submitCredentials(email: String, password: String, socialLoginProvider: SocialLoginProvider?)
    fun clearEmailError()
    fun clearPasswordError()
    fun showSocialLoginPrompt()
    fun showWelcomeBanner()
    fun showMessageDialog(title:String, message:String)
    fun dismiss()
    fun hideRegistration()
    fun openHelpCenter()
    fun showForgotPassword()
    fun showLoginSuccess()
    fun showSignUpScreen()
    fun showNoNetworkSnackBar()
    fun setPasswordVisible(show:Boolean)
    /**
     * A read-only flag callers can check before offering social login.
     */
    val isSocialLoginEnabled: Boolean
}
