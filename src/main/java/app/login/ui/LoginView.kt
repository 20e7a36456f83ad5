package app.login.ui

import com.ebay.app.userAccount.login.socialLogin.SocialLoginProvider

interface LoginView {

    fun getEmail(): String
    fun getPassword():String
    fun showProgress()
    fun hideProgress()
    fun showRetryOption()
    fun setRememberMe(shouldShow:Boolean)
    fun navigateToHome()
    fun showAccountLocked()
    fun showTwoFactorPrompt()
    fun finishLoginFlow()
    fun startSocialLogin(network: SocialLoginProvider)
    fun showTermsDialog()
    fun cancelSocialLogin(provider: SocialLoginProvider)
    fun resetPasswordFields()
    fun clearPassword()
    fun showNetworkError()
    fun setSubmitEnabled(shouldShow : Boolean)
    fun submitCredentialsDelayed(email: String, password: String, socialLoginProvider: SocialLoginProvider, delay: Long)
    fun submitCredentials(email: String, password: String, socialLoginProvider: SocialLoginProvider)
    fun showEmailError()
    fun showPasswordError()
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
    fun isSocialLoginEnabled():Boolean
}
