/*
 * Runs a login form: it reads the email and password from the view, decides which prompts, buttons
 * and errors the view shows, and starts email or social sign-in through it. onViewCreated rebuilds
 * the form from the social login config and the view's loading flag, then restores attemptedLogin
 * from the Bundle. Social results arrive through startSocialLogin or as an EventBus event, which
 * is only received while registered. socialLoginPending links social login to handleApiError.
 */
package com.ebay.app.userAccount.login.fragments.presenters

import android.os.Bundle
import apierror.ApiError
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.networking.api.ApiErrorCode
import com.ebay.app.common.utils.AppSettings
import com.ebay.app.userAccount.login.socialLogin.SocialLoginProvider
import com.google.android.gms.auth.api.credentials.Credential
import java.util.Locale
import loginevents.HomeFeedAdListItem
import loginview.CategoryNode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import smartlock.HomeFeedBaseCarouselItem
import user.UserManager

open class LoginFragmentPresenter(
    private val view: CategoryNode,
    private val appSettings: AppSettings = AppSettings.getInstance()
) {
    /**
     * Set by completeSocialLogin and cleared by onLoginAttempt, so handleApiError can tell a 404
     * after social login from other errors.
     */
    private var socialLoginPending = false
    /**
     * Becomes true on the first submit with a missing field and survives recreation through
     * saveState and restoreState under the key attemptedLogin.
     */
    private var attemptedLogin = false
    val socialLoginConfig by lazy { DefaultAppConfig.DEFAULT_INSTANCE_HOLDER.getInstance3().getSocialLoginConfig() }
    private val loginDelayMillis = 1000L

    private val isAutoSignInEnabled get() = HomeFeedBaseCarouselItem.isSmartLockEnabled()
    private val isEmailLoginEnabled get() = socialLoginConfig.isEmailEnabled()
    private val isSocialLoginEnabled get() = socialLoginConfig.isSocialEnabled()
    private val isAnyLoginEnabled get() = isEmailLoginEnabled || isSocialLoginEnabled
    val isLoginInProgress get() = view.isLoading
    private val hasEmail get() = email.isNotEmpty()
    private val hasPassword get() = view.passwordText.isNotEmpty()
    private val isCredentialsFilled get() = hasPassword && hasEmail
    /**
     * Lowercased with the device's default locale on every read, so hasEmail and the email sent by
     * onLoginAttempt both use the lowercased text.
     */
    val email get() = view.emailText.lowercase(Locale.getDefault())

    fun onForgotPasswordClicked() {
        showPasswordRecovery()
    }

    /**
     * A null credential, or a null or empty value from it, leaves the email field unchanged.
     */
    fun onCredentialRetrieved(credentialsFromIntent: Credential?) {
        credentialsFromIntent?.E0()?.takeIf { it.isNotEmpty() }?.let {
            view.fillEmail(it)
        }
    }

    fun showErrorMessage(errorMessage: String?) {
        view.hideProgress()
        view.showErrorDialog("", errorMessage.orEmpty())
    }

    /**
     * Both email and password must be non-null, otherwise no progress is shown and an error dialog
     * appears instead. The delay travels to the view with the credentials: 1000 ms by default, 0
     * when the setting disables it.
     */
    open fun signInWithCredentials(email: String?, password: String?, socialLoginProvider: SocialLoginProvider?) {
        // App settings can switch off the delay before signing in
        val loginDelay = if (appSettings.isLoginDelayDisabled()) 0L else loginDelayMillis
        if (email != null && password != null) {
            view.showProgress()
            view.performSignIn(email, password, socialLoginProvider, loginDelay)
        } else showErrorMessage("")
    }

    /**
     * When a user is already logged in the launch is skipped and the login is completed directly
     * with the same provider.
     */
    fun startSocialLogin(provider: SocialLoginProvider) {
        if (!UserManager.getInstance().isLoggedIn())
            view.launchSocialLogin(provider)
        else
            completeSocialLogin(provider)
    }

    fun completeSocialLogin(provider: SocialLoginProvider) {
        socialLoginPending = true
        UserManager.getInstance().setSocialLoginActive(true)
        view.finishSocialLogin(provider)
    }

    fun promptSmartLock() {
        if (email.isEmpty() && isAutoSignInEnabled) {
            view.showSmartLockPrompt()
        }
    }

    /**
     * restoreState must run before the attemptedLogin check so that, after recreation, a user who
     * already submitted sees the missing-field errors again.
     */
    fun onViewCreated(savedInstanceState: Bundle?) {
        refreshLoginState()
        showLoginFields()
        clearLoginErrors()
        restoreState(savedInstanceState)
        if (attemptedLogin) {
            validateForm()
        }
    }

    fun restoreState(savedInstanceState: Bundle?) {
        savedInstanceState?.takeIf { it.containsKey("attemptedLogin") }?.let {
            attemptedLogin = it.getBoolean("attemptedLogin")
        }
    }

    fun saveState(savedInstanceState: Bundle?) {
        savedInstanceState?.putBoolean("attemptedLogin", attemptedLogin)
    }

    fun onEmailChanged() {
        if (hasEmail) hideEmailError() else showEmailError()
    }

    fun onPasswordChanged() {
        if (hasPassword) hidePasswordError() else showPasswordError()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: HomeFeedAdListItem) {
        completeSocialLogin(event.provider)
    }

    fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun dismissView() {
        view.dismiss()
    }

    fun onCancelClicked() {
        view.navigateBack()
    }

    fun unregisterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    private fun showEmailError() {
        view.showEmailError()
    }

    private fun hideEmailError() {
        view.hideEmailError()
    }

    fun validateForm() {
        showMissingFieldErrors()
        showSignUpPrompt()
    }

    fun showPasswordRecovery() {
        view.showPasswordRecoveryScreen()
    }

    /**
     * Login is usable only when email or social login is enabled and the view is not loading.
     * Example: email enabled, social disabled, not loading gives hidden progress, the autofill
     * hint, no social prompt and enabled buttons; with both disabled, progress shows and buttons
     * are disabled even when idle. The sign-in button depends only on the loading flag.
     */
    private fun refreshLoginState() {
        view.clearFormState()
        view.hideSocialPrompt()
        view.hideSignUpPrompt()
        if (isAnyLoginEnabled && !isLoginInProgress) {
            hideLoginProgress()
            showAutoFillHint()
            showSocialPrompt()
            enableLoginButtons()
        } else {
            showLoginProgress()
            disableLoginButtons()
        }
        if (isLoginInProgress) hideSignInButton() else showSignInButton()
    }

    /**
     * A null error or null error code falls through to the generic dialog. Network failure wins
     * over the status code; a 404 maps to account-not-found only while a social login is pending,
     * so the same 404 after an email attempt gets the generic dialog with the error's message.
     */
    fun handleApiError(apiError: ApiError?) {
        apiError?.errorCode?.let {
            view.hideProgress()
            if (it == ApiErrorCode.NETWORK_FAILURE_ERROR) {
                view.showNoNetworkSnackBar()
            } else if (apiError.statusCode == 404 && socialLoginPending) {
                view.showAccountNotFound()
            } else {
                view.clearInlineErrors()
                view.showErrorDialog("", apiError.message.orEmpty())
            }
        } ?: showErrorMessage("")
    }

    private fun showAutoFillHint() {
        if (isEmailLoginEnabled) {
            view.showAutoFillHint()
        }
    }

    private fun showSocialPrompt() {
        if (isSocialLoginEnabled) {
            view.showSocialPrompt()
        }
    }

    private fun showLoginProgress() {
        view.setLoginProgressVisible(true)
    }

    private fun disableLoginButtons() {
        view.setLoginButtonsEnabled(false)
    }

    private fun enableLoginButtons() {
        view.setLoginButtonsEnabled(true)
    }

    private fun hideLoginProgress() {
        view.setLoginProgressVisible(false)
    }

    private fun hideSignInButton() {
        view.setSignInButtonVisible(false)
    }

    private fun showSignInButton() {
        view.setSignInButtonVisible(true)
    }

    private fun showLoginFields() {
        view.showLoginForm()
    }

    private fun clearLoginErrors() {
        view.hideEmailError()
        view.hidePasswordError()
    }

    private fun showMissingFieldErrors() {
        if (!hasEmail) showEmailError()
        if (!hasPassword) showPasswordError()
    }

    private fun showSignUpPrompt() {
        view.showSignUpPrompt()
    }

    fun showLoginFailure() {
        view.hideProgress()
        view.showLoginFailureMessage()
    }

    private fun showPasswordError() {
        view.showPasswordError()
    }

    private fun hidePasswordError() {
        view.hidePasswordError()
    }

    /**
     * Clearing socialLoginPending means a later 404 is treated as an email-login error. With both
     * fields filled the view logs in with the lowercased email and no social provider; otherwise
     * errors are forced only on the first incomplete attempt, after which only onEmailChanged and
     * onPasswordChanged update them.
     */
    fun onLoginAttempt() {
        view.resetLoginAttempt()
        socialLoginPending = false
        if (isCredentialsFilled) {
            view.performLogin(email, view.passwordText, null)
        } else if (!attemptedLogin) {
            attemptedLogin = true
            validateForm()
        }
    }
}
