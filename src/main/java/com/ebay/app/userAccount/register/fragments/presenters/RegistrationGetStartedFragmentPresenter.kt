/*
 * Presenter for a registration start screen: it reads name, email, password, phone and newsletter
 * values from a RegistrationView, checks them with InputValidator and AppConfig length limits, and
 * copies valid input into RegistrationCache.Session. Its only state is a two-value UiState,
 * derived on every resume from whether the view's arguments carry an "errorType" entry.
 * ERROR_HIGHLIGHT disables submit, refills fields from the cache and shows the error passed in the
 * arguments, while DEFAULT resets labels and enables submit. onViewResumed runs its steps in a
 * fixed order so that later steps read the uiState the first one sets. Social login, credential
 * retrieval and API errors are passed to the view along with progress bar handling.
 */
package com.ebay.app.userAccount.register.fragments.presenters

import com.ebay.app.common.config.AppConfig
import com.ebay.app.common.networking.api.ApiErrorCode
import com.ebay.app.common.networking.api.models.ApiError
import com.ebay.app.common.utils.DefaultAppInstance
import com.ebay.app.common.utils.InputValidator
import com.ebay.app.userAccount.UserAccountManager
import com.ebay.app.userAccount.cache.RegistrationCache
import com.ebay.app.userAccount.login.socialLogin.SocialLoginConfig
import com.ebay.app.userAccount.login.socialLogin.SocialLoginProvider
import com.ebay.app.userAccount.login.support.SocialLoginSupport
import com.ebay.app.userAccount.models.UserRegistration
import com.ebay.app.userAccount.register.fragments.views.RegistrationView
import com.ebay.gumtree.au.R
import com.google.android.gms.auth.api.credentials.Credential

/**
 * Open so that resetForm, restoreSavedFields and startSocialLogin can be overridden; appConfig
 * defaults to the shared AppConfig instance.
 */
internal open class RegistrationGetStartedFragmentPresenter(
    private val view: RegistrationView,
    private val appConfig: AppConfig = AppConfig.instance()
) {
    /**
     * Changed only by updateStateFromArguments and clearArguments; starting at DEFAULT means a
     * submit before the first resume takes the DEFAULT branch.
     */
    private var uiState = UiState.DEFAULT
    /**
     * Read from AppConfig.instance() rather than the injected appConfig, and resolved on first use
     * by isFacebookEnabled or isGoogleEnabled.
     */
    private val socialLoginConfig: SocialLoginConfig by lazy {
        AppConfig.instance().socialLoginConfig
    }

    /**
     * The length limits are read from appConfig on each access, so a changed config applies to the
     * next check.
     */
    private val maxNameLength: Int
        get() = appConfig.maxNameLength
    private val minNameLength: Int
        get() = appConfig.minNameLength
    private val maxPasswordLength: Int
        get() = appConfig.maxPasswordLength
    private val minPasswordLength: Int
        get() = appConfig.minPasswordLength

    open fun resetForm() {
        resetFormState()
    }

    fun onSubmitClicked() {
        view.dismissKeyboard()

        // DEFAULT clears the session and logs out before saving, then clears the form.
        // ERROR_HIGHLIGHT saves over the existing session, drops the arguments and notifies the
        // view instead of clearing the form.
        when (uiState) {
            UiState.DEFAULT -> {
                // isFormValid uses only InputValidator; the min and max length properties take no
                // part in it and only pick the message in validateInput.
                if (isFormValid) {
                    clearSession()
                    saveAll()
                    resetForm()
                } else {
                    validateInput()
                }
            }

            UiState.ERROR_HIGHLIGHT -> {
                if (isFormValid) {
                    saveAll()
                    clearArguments()
                    resetAndNotify()
                } else {
                    validateInput()
                }
            }
        }
    }

    fun onTermsClicked() {
        view.openTerms()
    }

    fun onFacebookClicked() {
        view.launchSocialLogin(SocialLoginProvider.FACEBOOK)
    }

    fun onGoogleClicked() {
        view.launchSocialLogin(SocialLoginProvider.GOOGLE)
    }

    fun onSocialLoginDone() {
        view.hideProgressBar()
        view.finishSocialLogin()
    }

    fun onLoginClicked() {
        view.openLogin()
    }

    fun onHelpClicked() {
        view.openHelp()
    }

    fun onNameFocusLost() {
        // The name-required prompt appears only when the name is empty and SocialLoginSupport
        // reports support.
        if (view.name.isEmpty() && isSocialLoginSupported) {
            view.showNameRequired()
        }
    }

    /**
     * updateStateFromArguments must run first, since updateUiState, restoreErrorState and
     * updateTitle all branch on uiState.
     */
    fun onViewResumed() {
        updateStateFromArguments()
        updateUiState()
        refreshLoadingState()
        restoreErrorState()
        updateTitle()
        refreshFields()
    }

    private fun hideLoading() {
        view.setLoading(false)
    }

    // Shows the error of the first invalid field, checked in the order email, name, password.
    private fun validateInput() {
        when {
            !isEmailValid -> showInvalidEmailError()
            // Example: with minNameLength 2, a rejected name "A" (length 1) shows the min-length
            // message filled with "2". A rejected name within both limits gets the generic
            // invalid-name text.
            !isNameValid -> when {
                isNameTooShort -> showNameMinLengthError()
                isNameTooLong -> showNameMaxLengthError()
                else -> showInvalidNameError()
            }
            !isPasswordValid -> when {
                isPasswordTooShort -> showPasswordMinLengthError()
                isPasswordTooLong -> showPasswordMaxLengthError()
                else -> showInvalidPasswordError()
            }
        }
    }

    private fun showArgumentError() {
        // Without arguments nothing is shown.
        val arguments = view.arguments ?: return
        // A missing "errorType" yields null and falls to the else branch. A missing "errorMsg"
        // falls back to the generic invalid-input string.
        val errorType = arguments.getSerializable("errorType") as UserRegistration.RegistrationField?
        val errorMsg = arguments.getString("errorMsg", DefaultAppInstance.getInstance().getString(R.string.Registration_invalid_input))

        when (errorType) {
            UserRegistration.RegistrationField.NAME -> view.showNameError(errorMsg)
            UserRegistration.RegistrationField.EMAIL -> view.showEmailError(errorMsg)
            UserRegistration.RegistrationField.PASSWORD -> view.showPasswordError(errorMsg)
            UserRegistration.RegistrationField.UNKNOWN -> view.showErrorSnackBar(errorMsg)
            else -> Unit
        }
    }

    private val isNameTooLong: Boolean
        get() = view.name.length > maxNameLength
    private val isNameTooShort: Boolean
        get() = view.name.length < minNameLength
    private val isPasswordTooLong: Boolean
        get() = view.password.length > maxPasswordLength
    private val isPasswordTooShort: Boolean
        get() = view.password.length < minPasswordLength
    private val isEmailValid: Boolean
        get() = InputValidator.isValidEmail(view.email)
    private val isFormValid: Boolean
        get() = isPasswordValid && isEmailValid && isNameValid

    private val isNameValid: Boolean
        get() = InputValidator.isValidName(view.name)

    private val isPasswordValid: Boolean
        get() = InputValidator.isValidPassword(view.password)

    private fun saveEmail() {
        RegistrationCache.Session.saveContact(view.email)
    }

    private fun saveName() {
        RegistrationCache.Session.saveName(view.name)
    }

    /**
     * Copies every form value into the session cache, including the phone and newsletter values,
     * which take no part in validation.
     */
    private fun saveAll() {
        saveEmail()
        saveName()
        savePassword()
        saveNewsletterPreference()
        savePhoneNumber()
    }

    private fun savePassword() {
        RegistrationCache.Session.savePassword(view.password)
    }

    /**
     * Used only on the ERROR_HIGHLIGHT path of restoreErrorState.
     */
    private fun restoreFields() {
        view.email = RegistrationCache.Session.savedContact
        view.name = RegistrationCache.Session.savedName
        view.setPassword(RegistrationCache.Session.savedPassword)
    }

    /**
     * Clearing the bundle removes "errorType", so the next updateStateFromArguments also yields
     * DEFAULT.
     */
    private fun clearArguments() {
        view.arguments?.clear()
        uiState = UiState.DEFAULT
    }

    /**
     * Field errors are cleared first. The loading indicator is turned on only when at least one
     * social provider is enabled.
     */
    private fun refreshLoadingState() {
        view.clearFieldErrors()
        if (isSocialLoginEnabled) {
            showLoading()
            showFacebookButtonIfEnabled()
            showGoogleButtonIfEnabled()
        } else {
            hideLoading()
        }
    }

    private fun showFacebookButtonIfEnabled() {
        if (isFacebookEnabled) {
            view.showFacebookButton()
        }
    }

    private fun showGoogleButtonIfEnabled() {
        if (isGoogleEnabled) {
            view.showGoogleButton()
        }
    }

    /**
     * Because refreshFields runs after this in onViewResumed, the email set by restoreFields is
     * then replaced by pendingContact.
     */
    private fun restoreErrorState() {
        view.clearErrorHighlights()
        if (uiState == UiState.ERROR_HIGHLIGHT) {
            restoreFields()
            showArgumentError()
        }
    }

    private fun updateUiState() {
        when (uiState) {
            UiState.DEFAULT -> {
                view.resetErrorLabels()
                enableSubmitButton()
            }
            UiState.ERROR_HIGHLIGHT -> {
                disableSubmitButton()
            }
        }
        // setSocialLoginVisible is called in both cases with the flag, while
        // showSocialLoginSection is called only when it is true.
        if (isSocialLoginEnabled) {
            view.showSocialLoginSection()
        }
        view.setSocialLoginVisible(isSocialLoginEnabled)
    }

    private fun populateFields() {
        view.phoneNumber = RegistrationCache.Session.savedPhone
        view.newsletterOptIn = appConfig.newsletterDefault
        // The phone number read from the cache is written straight back to its own slot.
        savePhoneNumber()
    }

    /**
     * restoreSavedFields runs first, so the newsletter value it caches is the view's value from
     * before populateFields resets it to the config default.
     */
    private fun refreshFields() {
        restoreSavedFields()
        populateFields()
    }

    private fun updateTitle() {
        when (uiState) {
            // Any state other than DEFAULT, which here means ERROR_HIGHLIGHT, gets the fix-errors
            // title.
            UiState.DEFAULT -> showMessageResource(R.string.Registration_LetsGetStarted)
            else -> showMessageResource(R.string.Registration_FixErrors)
        }
    }

    private val isSocialLoginSupported: Boolean
        get() = SocialLoginSupport.isSupported()

    private fun showInvalidEmailError() {
        view.showEmailError(DefaultAppInstance.getInstance().getString(R.string.Registration_invalid_email))
    }

    private fun showInvalidNameError() {
        view.showNameError(DefaultAppInstance.getInstance().getString(R.string.Registration_invalid_name))
    }

    private fun showInvalidPasswordError() {
        view.showPasswordError(DefaultAppInstance.getInstance().getString(R.string.Registration_invalid_password))
    }

    private fun enableSubmitButton() {
        view.setSubmitEnabled(true)
    }

    private fun showNameMaxLengthError() {
        // The limit is passed as the string format argument; the min-length helpers below do the
        // same.
        view.showNameError(DefaultAppInstance.getInstance().getString(R.string.Registration_max_chars, maxNameLength.toString()))
    }

    private fun showPasswordMaxLengthError() {
        view.showPasswordError(DefaultAppInstance.getInstance().getString(R.string.Registration_max_chars, maxPasswordLength.toString()))
    }

    private fun showNameMinLengthError() {
        view.showNameError(DefaultAppInstance.getInstance().getString(R.string.Registration_min_chars, minNameLength.toString()))
    }

    private fun showPasswordMinLengthError() {
        view.showPasswordError(DefaultAppInstance.getInstance().getString(R.string.Registration_min_chars, minPasswordLength.toString()))
    }

    private fun updateStateFromArguments() {
        // Only the presence of "errorType" matters; "errorMsg" alone does not switch the state.
        val hasError = view.arguments?.getSerializable("errorType") != null
        uiState = if (hasError) UiState.ERROR_HIGHLIGHT else UiState.DEFAULT
    }

    /**
     * Called only from the DEFAULT submit branch, before saveAll, so the saved values replace an
     * emptied session.
     */
    private fun clearSession() {
        RegistrationCache.Session.clear()
        UserAccountManager.instance()
            .logout()
    }

    private val isFacebookEnabled: Boolean
        get() = socialLoginConfig.isFacebookEnabled

    private val isGoogleEnabled: Boolean
        get() = socialLoginConfig.isGoogleEnabled

    /**
     * True when either provider flag is set; it drives loading, section visibility and the button
     * calls.
     */
    private val isSocialLoginEnabled: Boolean
        get() = isFacebookEnabled || isGoogleEnabled

    private fun resetFormState() {
        view.clearForm()
    }

    private fun resetAndNotify() {
        notifyFormReset()
    }

    private fun notifyFormReset() {
        view.notifyReset()
    }

    private fun disableSubmitButton() {
        view.setSubmitEnabled(false)
    }

    private fun showLoading() {
        view.setLoading(true)
    }

    private fun showMessageResource(resId: Int) {
        view.setTitle(resId)
    }

    /**
     * Public, and also called from saveAll and restoreSavedFields.
     */
    fun saveNewsletterPreference() {
        RegistrationCache.Session.saveNewsletter(view.newsletterOptIn)
    }

    fun savePhoneNumber() {
        RegistrationCache.Session.savePhone(view.phoneNumber)
    }

    /**
     * The password hint from appConfig is shown through the password error slot rather than a
     * separate label.
     */
    open fun restoreSavedFields() {
        view.email = RegistrationCache.Session.pendingContact
        view.showPasswordError(appConfig.passwordHint)
        saveNewsletterPreference()
    }

    open fun startSocialLogin(
        id: String?, name: String?, socialLoginProvider: SocialLoginProvider
    ) {
        view.hideProgressBar()
        // The progress bar is hidden first and shown again only when both id and name are
        // non-null; otherwise no login starts.
        if (id != null && name != null) {
            view.showProgressBar()
            view.startSocialLogin(id, name, socialLoginProvider)
        }
    }

    /**
     * A null apiError or null error code only hides the progress bar. Network failure gets its own
     * snackbar, and other errors show their message, or an empty one, under an empty title.
     */
    fun handleApiError(apiError: ApiError?) {
        view.hideProgressBar()
        val errorCode = apiError?.errorCode()
        if (apiError != null && errorCode != null) {
            if (errorCode === ApiErrorCode.NETWORK_FAILURE_ERROR) {
                view.showNoNetworkSnackBar()
            } else if (apiError.message != null) {
                view.showMessage("", apiError.message)
            } else {
                view.showMessage("","")
            }
        }
    }

    /**
     * Only non-empty values overwrite the fields; the credential id is used as the email.
     */
    fun onCredentialRetrieved(credential: Credential?) {
        val name = credential?.name
        val email = credential?.id
        if (!name.isNullOrEmpty()) {
            view.name = name
        }
        if (!email.isNullOrEmpty()) {
            view.email = email
        }
    }

    /**
     * A null message is shown as an empty string.
     */
    fun showErrorMessage(message: String?) {
        view.hideProgressBar()
        view.showMessage("" ,message ?: "")
    }

    /**
     * DEFAULT is normal entry; ERROR_HIGHLIGHT means the arguments carried a field error to
     * display.
     */
    enum class UiState { DEFAULT, ERROR_HIGHLIGHT }
}
