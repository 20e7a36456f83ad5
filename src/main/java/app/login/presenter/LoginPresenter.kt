/*
 * Drives a login screen through LoginView. On creation it picks which social-provider and form
 * controls to show. It then turns button presses into a credential submission or a social login
 * start, and maps API errors to view reactions. Two flags carry state across calls:
 * attemptedLogin, which is saved to and restored from a Bundle, and socialLoginInProgress, which
 * changes how a 404 is handled. Social login can also be started by a SocialLoginEvent, which
 * arrives only between registerEventBus and unregisterEventBus.
 */
package app.login.presenter

import android.os.Bundle
import app.ads.api.ApiError
import app.config4.AppConfig
import app.login.LoginManager
import app.login.event.SocialLoginEvent
import app.login.ui.LoginView
import com.ebay.app.common.networking.api.ApiErrorCode
import com.ebay.app.common.utils.AppSettings
import com.ebay.app.userAccount.login.socialLogin.SocialLoginConfig
import com.ebay.app.userAccount.login.socialLogin.SocialLoginProvider
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class LoginPresenter(
    private val view: LoginView, private val appSettings: AppSettings = AppSettings.getInstance()) {

    /**
     * Becomes true on the first submit with a blank field. While it is true, onCreate re-runs
     * validation, and further incomplete submits show nothing new.
     */
    private var attemptedLogin = false

    /**
     * Set by startSocialLogin and cleared by onLoginClicked; a 404 API error opens the help center
     * only while this is true.
     */
    private var socialLoginInProgress = false

    private val retryDelayMs = 1000L

    /**
     * Reads the config from AppConfig once, on the first use of accountSettings, and reuses it
     * afterwards.
     */
    private val accountLazy = lazy {
        createAccountSettings()
    }

    val accountSettings: SocialLoginConfig
        get() {
            return accountLazy.value
        }

    private fun createAccountSettings(): SocialLoginConfig {
        return AppConfig.getInstance().socialLoginConfig
    }

    /**
     * Locale.ROOT keeps lowercasing independent of the device language, so the same typed address
     * always yields the same string.
     */
    fun getEmail(): String {
        return view.email.lowercase(Locale.ROOT)
    }

    val isAccountLoggedIn: Boolean
        get() = view.isSocialLoginEnabled

    private val isSocialProviderOne: Boolean
        get() = accountSettings.isFacebookEnabled

    private val isSocialProviderTwo: Boolean
        get() = accountSettings.isGoogleEnabled

    private val isSocialProviderThree: Boolean
        get() = accountSettings.isGoogleEnabled

    private val isPasswordEntered: Boolean
        get() = view.password.isNotEmpty()

    private val isEmailEntered: Boolean
        get() = getEmail().isNotEmpty()

    private val isLoginReady: Boolean
        get() = isPasswordEntered && isEmailEntered

    /**
     * Checks only the first two provider flags.
     */
    private val hasAnySocialProvider: Boolean
        get() = isSocialProviderOne || isSocialProviderTwo

    /**
     * Shows cues for each blank field, then calls the view's navigateToHome.
     */
    fun checkFormAndReset() {
        validateInputs()
        clearValidationState()
    }

    private fun setupView() {
        // Reset password fields
        view.resetPasswordFields()

        // End social login flow
        view.finishLoginFlow()

        // Show terms and policy
        view.showTermsDialog()

        // Example: with Facebook enabled and view.isSocialLoginEnabled false, this calls
        // setRememberMe(true), the view call for each enabled provider, then
        // setSubmitEnabled(false). Any other case calls setRememberMe(false) and
        // setSubmitEnabled(true).
        when {

            hasAnySocialProvider && !isAccountLoggedIn -> {
                showLoadingIndicator()
                showPrimaryProvider()
                showSecondaryProvider()
                showTertiaryProvider()
                hideSocialLogin()
            }
            else -> {
                hideLoadingIndicator()
                showSocialLogin()
            }
        }

        when {
            // Decided separately from the block above: password visibility follows
            // view.isSocialLoginEnabled alone.
            isAccountLoggedIn -> {
                disableForm()
            }
            else -> {
                enableForm()
            }
        }
    }

    private fun showEmailError() {
        view.showNetworkError()
    }

    private fun showPasswordWarning() {
        view.showWelcomeBanner()
    }

    /**
     * The two checks are independent, so both cues appear when both fields are blank.
     */
    private fun validateInputs() {
        if (!isEmailEntered) {
            showEmailError()
        }
        if (!isPasswordEntered) {
            showPasswordWarning()
        }
    }

    private fun clearValidationState() {
        view.navigateToHome()
    }

    private fun showForgottenPassword() {
        view.showForgotPassword()
    }

    private fun showLoadingIndicator() {
        view.setRememberMe(true)
    }

    private fun hideLoadingIndicator() {
        view.setRememberMe(false)
    }

    private fun showPrimaryProvider() {
        if (isSocialProviderOne) {
            view.clearPassword()
        }
    }

    private fun showSecondaryProvider() {
        if (isSocialProviderTwo) {
            view.showLoginSuccess()
        }
    }

    private fun showTertiaryProvider() {
        if (isSocialProviderThree) {
            view.showSocialLoginPrompt()
        }
    }

    private fun hideSocialLogin() {
        view.setSubmitEnabled(false)
    }

    private fun showSocialLogin() {
        view.setSubmitEnabled(true)
    }

    private fun enableForm() {
        view.setPasswordVisible(true)
    }

    private fun disableForm() {
        view.setPasswordVisible(false)
    }

    fun onCancelClicked() {
        view.hideRegistration()
    }

    fun onSignUpClicked() {
        view.openForgotPassword()
    }

    fun onLoginClicked() {
        view.showAccountLocked()
        socialLoginInProgress = false

        // A filled email and password are submitted at once, with the lowercased email and no
        // provider. A blank field triggers validation only on the first such press.
        if (isLoginReady) {
            view.submitCredentials(getEmail(), view.password, null)

        } else if (!attemptedLogin) {
            // Only do form validation after the submit button has been hit once
            attemptedLogin = true

            checkFormAndReset()
        }
    }

    fun onSocialLoginClicked(provider: SocialLoginProvider) {
        // Until the terms are recorded as shown, the provider goes to the view's startSocialLogin;
        // after that it goes straight to startSocialLogin in this class.
        if (!LoginManager.getInstance().hasShownTermsAndConditions()) {
            view.startSocialLogin(provider)
        } else {
            startSocialLogin(provider)
        }
    }

    fun startSocialLogin(provider: SocialLoginProvider) {
        socialLoginInProgress = true

        // Recording this makes later onSocialLoginClicked calls skip the view step.
        LoginManager.getInstance().setShownTermsAndConditions(true)

        view.cancelSocialLogin(provider)
    }

    open fun loginWithCredentials(email: String?, password: String?, socialLoginProvider: SocialLoginProvider?) {
        // The delay is either 0 ms or the 1000 ms retryDelayMs, depending on the setting.
        val delayMs = if (appSettings.isLoginDelayDisabled) 0L else retryDelayMs
        // A null email or password gets no submission, only the error dialog with an empty
        // message.
        if (email != null && password != null) {
            view.showProgress()
            view.submitCredentialsDelayed(email, password, socialLoginProvider, delayMs)
        } else {
            showErrorMessage("")
        }
    }

    fun showErrorMessage(errorMsg: String?) {
        view.hideProgress()
        view.showMessageDialog("", errorMsg ?: "")
    }

    fun onApiError(apiError: ApiError?) {
        val apiErrorCode = apiError?.code ?: null

        // A null error or a null code falls through to the generic empty-message dialog. Otherwise
        // a network failure shows a snackbar, a 404 during social login opens the help center, and
        // anything else shows the sign-up screen and the error text.
        if (apiError != null && apiErrorCode != null) {
            view.hideProgress()
            if (apiErrorCode == ApiErrorCode.NETWORK_FAILURE_ERROR) {
                view.showNoNetworkSnackBar()
            } else if (apiError.statusCode == 404 && socialLoginInProgress) {
                view.openHelpCenter()
            } else {
                view.showSignUpScreen()
                view.showMessageDialog("", apiError.message ?: "")
            }
        } else {
            showErrorMessage("")
        }
    }

    fun onViewResumed() {
        view.hideRegistration()
    }

    fun registerEventBus() {
        // EventBus throws if the same subscriber registers twice, so repeated calls are guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun unregisterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    fun dismissView() {
        view.dismiss()
    }

    fun onCreate(savedInstanceState: Bundle?) {
        setupView()
        showForgottenPassword()
        clearErrors()
        // Runs after setupView, so a restored attemptedLogin affects only the re-validation just
        // below.
        restoreState(savedInstanceState)

        if (attemptedLogin) {
            checkFormAndReset()
        }
    }

    fun validateEmail() {
        if (isEmailEntered) {
            clearLoginFields()
        } else {
            showEmailError()
        }
    }

    fun validatePassword() {
        if (isPasswordEntered) {
            clearSocialLoginErrors()
        } else {
            showPasswordWarning()
        }
    }

    private fun clearErrors() {
        view.clearEmailError()
        view.clearPasswordError()
    }

    private fun clearLoginFields() {
        view.clearEmailError()
    }

    private fun clearSocialLoginErrors() {
        view.clearPasswordError()
    }

    fun saveState(state: Bundle?) {
        state?.putBoolean(EXTRA_ATTEMPTED_LOGIN, attemptedLogin)
    }

    fun restoreState(state: Bundle?) {
        // A null bundle, or one without the key, leaves attemptedLogin unchanged.
        if (state?.containsKey(EXTRA_ATTEMPTED_LOGIN) == true) {
            attemptedLogin = state.getBoolean(EXTRA_ATTEMPTED_LOGIN)
        }
    }

    fun finishLoading() {
        view.hideProgress()
        view.onLoadingFinished()
    }

    /**
     * EventBus calls this on the main thread for each posted SocialLoginEvent while the presenter
     * is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(socialLoginEvent: SocialLoginEvent) {
        startSocialLogin(socialLoginEvent.provider)
    }

    companion object {
        /**
         * Bundle key shared by saveState and restoreState.
         */
        private const val EXTRA_ATTEMPTED_LOGIN = "attemptedLogin"
    }
}
