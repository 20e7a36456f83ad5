/*
 * Drives a login screen. It keeps the form fields, validation errors and the loading, failure,
 * success, OTP and social sign-in flags as StateFlows, and sends one-off navigation actions
 * through a shared event flow. Every login path goes through login(), which saves the credentials,
 * calls AuthRepository for the chosen Source and maps the LoginResult onto those flags. A
 * TwoFaRequired result is saved so it survives process recreation. It is restored when the view
 * model is rebuilt and used by submitTwoFa, which then clears every saved key.
 */
package com.drarotor.au.app.useraccount.login.ui.viewmodel

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import auth.AuthRepository
import auth.LoginResult
import com.drarotor.au.app.useraccount.twofa.ui.view.InputPhoneNumberActivity
import com.drarotor.au.app.useraccount.twofa.ui.view.OtpVerificationActivity
import com.velderex.analytics.AnalyticsBuilder
import com.velderex.config.R
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import login.LoginAction

class LoginViewModel(
    application: Application,
    val loginAdapter: AuthRepository,
    private val savedStateHandle: SavedStateHandle,
) : AndroidViewModel(application) {
    /**
     * Stays false until the first login tap, and both validators report errors only once it is
     * true, so a fresh form shows no errors while the user types.
     */
    private var attempted = false

    /**
     * Social Source waiting for terms acceptance. It is set by startSocialLogin and cleared by
     * resetSocialLogin.
     */
    private var pendingSource: Source? = null
    /**
     * Read from saved state so a two-factor step that was in progress survives recreation. It is
     * null when nothing was saved.
     */
    private var loginResult: LoginResult? = restoreTwoFaRequest()
    /**
     * Credentials from the last login() call, or empty strings when none were saved. submitTwoFa
     * passes them on with the OTP.
     */
    private var loginId = savedStateHandle.get<String>(STATE_LOGIN_ID).orEmpty()
    private var loginSecret = savedStateHandle.get<String>(STATE_LOGIN_SECRET).orEmpty()

    enum class Source(
        val backendName: String,
    ) {
        USER_PASS("Gumtree"),
        GOOGLE("Google"),
        FACEBOOK("Facebook"),
    }

    enum class TncItem(
        val urlResId: Int,
        val titleResId: Int,
    ) {
        TermsOfUse(
            R.string.termsAndConditionsURL,
            R.string.social_login_terms_of_use,
        ),
        PrivacyPolicy(
            R.string.privacyPolicyURL,
            R.string.social_login_privacy_policy,
        ),
        CookiePolicy(
            R.string.cookiePolicyURL,
            R.string.social_login_cookie_policy,
        ),
    }

    private val emailState = MutableStateFlow("")
    private val passwordState = MutableStateFlow("")
    private val emailErrorState = MutableStateFlow<String?>(null)
    private val passwordErrorState = MutableStateFlow<String?>(null)
    private val loginFailedState = MutableStateFlow(false)
    private val loadingState = MutableStateFlow(false)
    private val successState = MutableStateFlow(false)
    private val otpRequiredState = MutableStateFlow(false)
    private val socialLoginInProgressState = MutableStateFlow(false)
    private val passwordVisibleState = MutableStateFlow(false)
    /**
     * No replay or buffer is set, so emit suspends until every current collector has the action,
     * and an action emitted while nothing collects is dropped.
     */
    private val eventChannel = MutableSharedFlow<LoginAction>()
    val eventFlow = eventChannel.asSharedFlow()
    val emailFlow = emailState.asStateFlow()
    val passwordFlow = passwordState.asStateFlow()
    val emailErrorFlow = emailErrorState.asStateFlow()
    val passwordErrorFlow = passwordErrorState.asStateFlow()
    val loginFailedFlow = loginFailedState.asStateFlow()
    val loadingFlow = loadingState.asStateFlow()
    val successFlow = successState.asStateFlow()
    val otpRequiredFlow = otpRequiredState.asStateFlow()
    val socialLoginInProgressFlow = socialLoginInProgressState.asStateFlow()
    val passwordVisibleFlow = passwordVisibleState.asStateFlow()

    /**
     * Needs one or more of letters, digits or +_.- before a single @, and one or more letters,
     * digits, dots or hyphens after it. For example, "a.b@c" passes, while "a b@c" and "ab@" fail.
     */
    private fun isEmailValid(): Boolean = emailFlow.value.matches(Regex("^[A-Za-z0-9+_.-]+@[A-Za-z0-9.-]+$"))

    private fun isPasswordNotEmpty(): Boolean = passwordFlow.value.isNotEmpty()

    fun onEmailChanged(text: String) {
        emailState.value = text
        validateEmail()
    }

    fun onPasswordChanged(text: String) {
        passwordState.value = text
        validatePassword()
    }

    fun onForgotPasswordClick() {
        viewModelScope.launch {
            eventChannel.emit(LoginAction.OpenForgotPassword)
        }
    }

    fun onSignUpClick() {
        viewModelScope.launch {
            eventChannel.emit(LoginAction.OpenSignUp)
        }
    }

    /**
     * If the repository reports social sign-in as available, the view is asked to start the flow.
     * Otherwise the source is parked until onTermsAccepted or onSocialLoginCancelled.
     */
    fun onGoogleButtonClicked() {
        viewModelScope.launch {
            if (isSocialSignInAvailable()) {
                eventChannel.emit(LoginAction.LoginWithGoogleClicked)
            } else {
                startSocialLogin(Source.GOOGLE)
            }
        }
    }

    fun onFacebookButtonClicked() {
        viewModelScope.launch {
            if (isSocialSignInAvailable()) {
                eventChannel.emit(LoginAction.LoginWithFacebookClicked)
            } else {
                startSocialLogin(Source.FACEBOOK)
            }
        }
    }

    fun onTermClicked(tncItem: TncItem) {
        viewModelScope.launch {
            eventChannel.emit(LoginAction.TermsClicked(tncItem))
        }
    }

    /**
     * The first tap turns on validation and shows any errors. On every tap, a login is sent only
     * when both checks pass. For example, email "a@b" with an empty password shows "Invalid
     * password" and makes no call.
     */
    fun onLoginClick() {
        if (!attempted) {
            attempted = true
            validateEmail()
            validatePassword()
        }
        if (isEmailValid() && isPasswordNotEmpty()) {
            loginWithUserPass(emailFlow.value, passwordFlow.value)
        }
    }

    /**
     * Replays the parked social request as its click event once terms are accepted. With no
     * pending source nothing is emitted, and the reset runs in every case.
     */
    fun onTermsAccepted() {
        viewModelScope.launch {
            loginAdapter.acceptTerms()
            when (pendingSource) {
                Source.GOOGLE -> eventChannel.emit(LoginAction.LoginWithGoogleClicked)
                Source.FACEBOOK -> eventChannel.emit(LoginAction.LoginWithFacebookClicked)
                else -> Unit
            }
            resetSocialLogin()
        }
    }

    fun onSocialLoginCancelled() {
        resetSocialLogin()
    }

    private fun validateEmail() {
        emailErrorState.value = if (attempted && !isEmailValid()) "Invalid email address" else null
    }

    private fun validatePassword() {
        passwordErrorState.value = if (attempted && !isPasswordNotEmpty()) "Invalid password" else null
    }

    fun showLoading() {
        loadingState.value = true
    }

    fun hideLoading() {
        loadingState.value = false
    }

    fun showSuccess() {
        successState.value = true
    }

    fun showLoginFailed() {
        loginFailedState.value = true
    }

    fun hideLoginFailed() {
        loginFailedState.value = false
    }

    fun showOtpPrompt() {
        otpRequiredState.value = true
    }

    fun dismissOtpPrompt() {
        otpRequiredState.value = false
    }

    fun togglePasswordVisibility() {
        passwordVisibleState.value = !passwordVisibleState.value
    }

    fun startSocialLogin(source: Source) {
        socialLoginInProgressState.value = true
        pendingSource = source
    }

    fun resetSocialLogin() {
        socialLoginInProgressState.value = false
        pendingSource = null
    }

    fun isSocialSignInAvailable(): Boolean = loginAdapter.isSocialSignInAvailable()

    private fun loginWithUserPass(
        username: String,
        password: String,
    ) {
        login(username, password, Source.USER_PASS)
    }

    fun loginWithFacebook(
        email: String,
        token: String,
    ) {
        login(email, token, Source.FACEBOOK)
    }

    fun loginWithGoogle(
        email: String,
        token: String,
    ) {
        login(email, token, Source.GOOGLE)
    }

    /**
     * Both are set only when a login returns TwoFaRequired. Reading either one earlier throws
     * UninitializedPropertyAccessException, and neither is restored after recreation.
     */
    lateinit var twoFaIntent: Intent
        private set
    lateinit var twoFaClassName: String
        private set

    /**
     * The credentials are stored and loading and attempt tracking happen right away. The
     * repository call and the result handling run later in viewModelScope.
     */
    fun login(
        id: String,
        secret: String,
        source: Source,
    ) {
        loginId = id
        loginSecret = secret
        savedStateHandle[STATE_LOGIN_ID] = id
        savedStateHandle[STATE_LOGIN_SECRET] = secret
        showLoading()
        trackLoginAttempt(source.backendName)
        viewModelScope.launch {
            loginResult =
                when (source) {
                    Source.USER_PASS -> loginAdapter.loginWithUserPass(id, secret)
                    Source.GOOGLE -> loginAdapter.loginWithGoogle(id, secret)
                    Source.FACEBOOK -> loginAdapter.loginWithFacebook(id, secret)
                }
            hideLoading()
            // Failed and a null result are handled the same way, and a failure is tracked only for
            // social sources.
            when (val twoFaRequired = loginResult) {
                is LoginResult.TwoFaRequired -> {
                    saveTwoFaRequest(twoFaRequired)
                    showOtpPrompt()
                    twoFaIntent =
                        Intent()
                            .putExtra("USER_ID", twoFaRequired.userId)
                            .putExtra("VERIFICATION_TOKEN", twoFaRequired.verificationToken)
                            .putExtra("LOGIN_METHOD", source.backendName)
                            .putExtra("OTP_ACTION", "LOGIN")
                            .putExtra("SHOW_CONFIRMATION", false)

                    // If the OTP was already sent, the next screen verifies it and receives the
                    // phone number. Otherwise the user enters a phone number first.
                    if (twoFaRequired.otpSent) {
                        twoFaClassName = OtpVerificationActivity::class.java.name
                        twoFaIntent.putExtra("PHONE_NUMBER", twoFaRequired.phoneNumber)
                    } else {
                        twoFaClassName = InputPhoneNumberActivity::class.java.name
                    }
                }
                is LoginResult.Failed, null -> {
                    showLoginFailed()
                    if (source != Source.USER_PASS) {
                        trackLoginFail(source.backendName)
                    }
                }
                is LoginResult.Success -> {
                    showSuccess()
                }
            }
        }
    }

    /**
     * Precondition: loginResult must be a TwoFaRequired from login() or from saved state, or the
     * cast throws ClassCastException. Once the repository call returns, the saved keys are cleared
     * and success is shown.
     */
    fun submitTwoFa(twoFaResult: String) {
        loginAdapter.submitTwoFa(
            loginResult as LoginResult.TwoFaRequired,
            twoFaResult,
            loginId,
            loginSecret,
        )
        clearSavedLoginState()
        showSuccess()
    }

    // Rebuilds a pending two-factor request from the saved state, if one was stored.
    private fun restoreTwoFaRequest(): LoginResult.TwoFaRequired? {
        // Both the OTP flag and the user id must be present. If either is missing, the remaining
        // saved fields are ignored.
        val otpSent = savedStateHandle.get<Boolean>(STATE_TWO_FA_OTP_SENT) ?: return null
        val userId = savedStateHandle.get<String>(STATE_TWO_FA_USER_ID) ?: return null
        return LoginResult.TwoFaRequired(
            otpSent = otpSent,
            userId = userId,
            phoneNumber = savedStateHandle.get<String>(STATE_TWO_FA_PHONE_NUMBER),
            email = savedStateHandle.get<String>(STATE_TWO_FA_EMAIL),
            token = savedStateHandle.get<String>(STATE_TWO_FA_TOKEN),
            verificationToken = savedStateHandle.get<String>(STATE_TWO_FA_VERIFICATION_TOKEN),
        )
    }

    /**
     * Writes each field under the key that restoreTwoFaRequest reads back.
     */
    private fun saveTwoFaRequest(twoFaRequired: LoginResult.TwoFaRequired) {
        savedStateHandle[STATE_TWO_FA_OTP_SENT] = twoFaRequired.otpSent
        savedStateHandle[STATE_TWO_FA_USER_ID] = twoFaRequired.userId
        savedStateHandle[STATE_TWO_FA_PHONE_NUMBER] = twoFaRequired.phoneNumber
        savedStateHandle[STATE_TWO_FA_EMAIL] = twoFaRequired.email
        savedStateHandle[STATE_TWO_FA_TOKEN] = twoFaRequired.token
        savedStateHandle[STATE_TWO_FA_VERIFICATION_TOKEN] = twoFaRequired.verificationToken
    }

    /**
     * Removes the credentials and every two-factor key, so a later recreation starts with empty
     * credentials and no pending request.
     */
    private fun clearSavedLoginState() {
        savedStateHandle.remove<String>(STATE_LOGIN_ID)
        savedStateHandle.remove<String>(STATE_LOGIN_SECRET)
        savedStateHandle.remove<Boolean>(STATE_TWO_FA_OTP_SENT)
        savedStateHandle.remove<String>(STATE_TWO_FA_USER_ID)
        savedStateHandle.remove<String>(STATE_TWO_FA_PHONE_NUMBER)
        savedStateHandle.remove<String>(STATE_TWO_FA_EMAIL)
        savedStateHandle.remove<String>(STATE_TWO_FA_TOKEN)
        savedStateHandle.remove<String>(STATE_TWO_FA_VERIFICATION_TOKEN)
    }

    /**
     * Each tracking call builds a fresh AnalyticsBuilder, and no state is kept between events.
     */
    fun trackScreenView() {
        AnalyticsBuilder().trackPage("NewLoginScreen")
    }

    fun trackLoginBegin() {
        AnalyticsBuilder().setCategoryName("Login")
            .setPageName("NewLoginScreen")
            .setLabel("NewLoginScreen")
            .trackEvent("LoginBegin")
    }

    fun trackLoginAttempt(label: String) {
        AnalyticsBuilder()
            .setCategoryName("Login")
            .setPageName("NewLoginScreen")
            .setLabel(label)
            .trackEvent("LoginAttempt")
    }

    /**
     * Uses a different category from the other events and sends the provider as a parameter rather
     * than a label.
     */
    fun trackLoginFail(provider: String) {
        AnalyticsBuilder()
            .setCategoryName("NewLoginScreen")
            .setParam("login_provider", provider)
            .trackEvent("LoginFail")
    }

    /**
     * Save, restore and clear all use these keys, so they have to stay in sync across those
     * methods.
     */
    companion object {
        private const val STATE_LOGIN_ID = "login_id"
        private const val STATE_LOGIN_SECRET = "login_secret"
        private const val STATE_TWO_FA_OTP_SENT = "two_fa_otp_sent"
        private const val STATE_TWO_FA_USER_ID = "two_fa_user_id"
        private const val STATE_TWO_FA_PHONE_NUMBER = "two_fa_phone_number"
        private const val STATE_TWO_FA_EMAIL = "two_fa_email"
        private const val STATE_TWO_FA_TOKEN = "two_fa_token"
        private const val STATE_TWO_FA_VERIFICATION_TOKEN = "two_fa_verification_token"
    }
}
