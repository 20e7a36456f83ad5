/*
 * Backs a sign-up form. Each field's text, its error text and the dialog, loading, visibility and
 * account-created flags live in private state flows that are exposed read-only, and one-off
 * navigation events go out on a shared flow. Change handlers store the new text and then
 * revalidate, but error text stays null until onSubmit sets validationStarted. onSubmit validates
 * every field; if the whole form passes, it shows loading and calls createAccount. createAccount
 * sends the request in viewModelScope and ends by clearing loading, then either raises
 * accountCreated or fills errorMessage and raises the error dialog.
 */
package com.drarotor.au.app.useraccount.signup.ui.viewmodel

import android.app.Application
import account.CreateAccountRequestBody
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.api.result.ApiServiceFactory
import logging.Logger
import app.signup.SignUpEvent
import com.drarotor.au.app.useraccount.R
import com.drarotor.au.app.useraccount.signup.api.SignUpPapiService
import com.velderex.analytics.AnalyticsBuilder
import java.util.regex.Pattern
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class SignUpViewModel(
    application: Application,
    apiClient: ApiServiceFactory
) : AndroidViewModel(application) {
    
    /**
     * Each entry pairs a URL string resource with a title string resource; the enum value itself
     * travels in TermsClicked so the collector can resolve both.
     */
    enum class TncItem(val urlResId: Int, val titleResId: Int) {
        TermsOfUse(
            com.velderex.config.R.string.termsAndConditionsURL,
            com.velderex.config.R.string.social_login_terms_of_use,
        ),
        PrivacyPolicy(
            com.velderex.config.R.string.privacyPolicyURL,
            com.velderex.config.R.string.social_login_privacy_policy,
        )
    }

    companion object {
        const val MINIMUM_LENGTH_OF_PASSWORD = 10
        const val MAXIMUM_LENGTH_OF_PASSWORD = 20
        /**
         * Local part is runs of letters, digits and the listed symbols joined by single dots, then
         * @, then one or more dot-terminated labels that start and end with a letter or digit
         * (hyphens only inside), ending in 2 to 7 letters. matches() needs the whole string, so
         * surrounding spaces fail.
         */
        const val VALIDATION_REGEX = "([" + "A-Za-z0-9!#$%&'*+\\-/=?^_`{|}~" + "]+(\\.[" + "A-Za-z0-9!#$%&'*+\\-/=?^_`{|}~" + "]+)*)@((" + "[A-Za-z0-9]+([A-Za-z0-9-]*[A-Za-z0-9]+)?" + "\\.)+[a-zA-Z]{2,7})"
        private const val MINIMUM_NAME_LENGTH = 2
        private const val MAXIMUM_NAME_LENGTH = 50
        /**
         * Used with CASE_INSENSITIVE, so letters of either case, digits, whitespace, dots,
         * apostrophes and hyphens pass; the star lets an empty string match, which the length
         * bounds then reject.
         */
        private const val VALID_NAME_CHARACTERS = "[\\sA-Z0-9.'-]*"
    }

    /**
     * False until the first onSubmit; while false, every validate method writes null, so no errors
     * appear while the user first types. Nothing sets it back to false.
     */
    private var validationStarted = false
    /**
     * Built on first access inside createAccount's coroutine, so the factory is used only once a
     * submission passes validation.
     */
    private val apiService: SignUpPapiService by lazy { createApiService(apiClient) }
    /**
     * Written before errorDialogState turns true, so an observer reacting to the flag reads the
     * matching text; resetForm clears both.
     */
    var errorMessage = ""
        private set

    private val nameState = MutableStateFlow("")
    private val emailState = MutableStateFlow("")
    private val passwordState = MutableStateFlow("")
    private val confirmPasswordState = MutableStateFlow("")
    private val nameErrorState = MutableStateFlow<String?>(null)
    private val emailErrorState = MutableStateFlow<String?>(null)
    private val passwordErrorState = MutableStateFlow<String?>(null)
    private val confirmPasswordErrorState = MutableStateFlow<String?>(null)
    private val errorDialogState = MutableStateFlow(false)
    private val loadingState = MutableStateFlow(false)
    private val accountCreatedState = MutableStateFlow(false)
    private val passwordVisibleState = MutableStateFlow(false)
    private val confirmPasswordVisibleState = MutableStateFlow(false)

    /**
     * No replay or buffer, so emit waits for current collectors and an event sent while nothing
     * collects is lost.
     */
    private val eventChannel = MutableSharedFlow<SignUpEvent>()
    val eventFlow = eventChannel.asSharedFlow()

    val nameFlow = nameState.asStateFlow()
    val emailFlow = emailState.asStateFlow()
    val passwordFlow = passwordState.asStateFlow()
    val confirmPasswordFlow = confirmPasswordState.asStateFlow()
    val nameErrorFlow = nameErrorState.asStateFlow()
    val emailErrorFlow = emailErrorState.asStateFlow()
    val passwordErrorFlow = passwordErrorState.asStateFlow()
    val confirmPasswordErrorFlow = confirmPasswordErrorState.asStateFlow()
    val errorDialogFlow = errorDialogState.asStateFlow()
    val loadingFlow = loadingState.asStateFlow()
    val accountCreatedFlow = accountCreatedState.asStateFlow()
    val passwordVisibleFlow = passwordVisibleState.asStateFlow()
    val confirmPasswordVisibleFlow = confirmPasswordVisibleState.asStateFlow()

    private fun trackEvent(event: String) {
        AnalyticsBuilder()
            .setCategoryName("UserRegistrationForm")
            .setPageName("NewRegisterScreen")
            .trackEvent(event)
    }

    private fun trackRegistrationAttempt() = trackEvent("UserRegistrationAttempt")

    private fun trackRegistrationFail() = trackEvent("UserRegistrationFail")

    private fun trackRegistrationSuccess() = trackEvent("UserRegistrationSuccess")

    private fun createApiService(apiServiceFactory: ApiServiceFactory) = apiServiceFactory.createPapiService(SignUpPapiService::class.java)

    fun onTermItemClicked(tncItem: TncItem) {
        viewModelScope.launch {
            eventChannel.emit(SignUpEvent.TermsClicked(tncItem))
        }
    }

    fun trackRegistrationBegin() = trackEvent("UserRegistrationBegin")

    fun showServerError() {
        errorMessage = "Oops! Our server is unavailable. Please try again later."
        errorDialogState.value = true
    }

    fun showLoading() {
        loadingState.value = true
    }

    fun showConnectionError() {
        errorMessage = "Oops! We can't connect. Please check your network settings and try again."
        errorDialogState.value = true
    }

    fun trackScreenView() {
        AnalyticsBuilder().trackPage("NewRegisterScreen")
    }

    fun validateConfirmPassword(
        password: String,
        confirmPassword: String
    ) {
        // Checks only equality with the password; strength is checked by validatePassword.
        confirmPasswordErrorState.value = if (validationStarted && !isPasswordMatching(password, confirmPassword)) {
            getApplication<Application>().getString(R.string.sign_up_confirm_password_error)
        } else {
            null
        }
    }

    fun validateEmail(email: String) {
        emailErrorState.value = if (validationStarted && !isValidEmail(email)) {
            getApplication<Application>().getString(R.string.sign_up_email_error)
        } else {
            null
        }
    }

    fun validateName(name: String) {
        nameErrorState.value = if (validationStarted && !isValidName(name)) {
            getApplication<Application>().getString(R.string.sign_up_name_error)
        } else {
            null
        }
    }

    fun validatePassword(password: String) {
        passwordErrorState.value = if (validationStarted && !isValidPassword(password)) {
            getApplication<Application>().getString(R.string.sign_up_password_error)
        } else {
            null
        }
    }

    fun createAccount(
        name: String,
        email: String,
        password: String
    ) {
        trackRegistrationAttempt()
        // Clears the dialog and message left by an earlier attempt before the new request starts.
        resetForm()
        viewModelScope.launch {
            try {
                val response = apiService.createAccount(
                    CreateAccountRequestBody(
                        name,
                        email,
                        password
                    )
                )
                // Loading is cleared before branching, so it ends on both outcomes; the catch
                // clears it separately.
                hideLoading()
                // A response whose isSuccessful is false counts as a server error, while a thrown
                // exception lands in the catch and is shown as a connection error.
                if (response.isSuccessful) {
                    trackRegistrationSuccess()
                    accountCreatedState.value = true
                } else {
                    trackRegistrationFail()
                    showServerError()
                }
            } catch (e: Exception) {
                Logger.e(e, "could not call remote sign up service")
                trackRegistrationFail()
                hideLoading()
                showConnectionError()
            }
        }
    }

    fun resetForm() {
        errorMessage = ""
        errorDialogState.value = false
    }

    fun hideLoading() {
        loadingState.value = false
    }

    /**
     * Short-circuits left to right; unlike the validate methods it ignores validationStarted and
     * writes no state.
     */
    fun isFormValid(
        name: String,
        email: String,
        password: String,
        confirmPassword: String
    ) = isValidName(name) && isValidEmail(email) && isValidPassword(password) && isPasswordMatching(
        password,
        confirmPassword
    )

    fun isPasswordMatching(
        password: String,
        confirmPassword: String
    ) = password == confirmPassword

    fun isValidEmail(target: String) = Pattern.compile(VALIDATION_REGEX).matcher(target).matches()

    /**
     * Example: "Al" (length 2) passes, "A" fails the minimum, and "Jo_Smith" fails because an
     * underscore is outside the allowed characters.
     */
    fun isValidName(target: String) = Pattern.compile(VALID_NAME_CHARACTERS, Pattern.CASE_INSENSITIVE).matcher(target).matches()
            && target.length <= MAXIMUM_NAME_LENGTH
            && target.length >= MINIMUM_NAME_LENGTH

    // Either a letter plus a digit or symbol at the shorter length, or any characters at the longer length.
    fun isValidPassword(target: String): Boolean {
        // Example: "abcdefgh1!" has 10 characters with a letter and a digit, so it matches the
        // first branch. "abcdefghij" has no digit or symbol and is too short for the second
        // branch, so it fails. Twenty letters pass through the second branch. \W counts any
        // non-word character, including a space, as a symbol.
        return Pattern.compile(
            "^((?=.*[a-zA-Z])(?=.*[\\W\\d].*).{$MINIMUM_LENGTH_OF_PASSWORD,})|(.{$MAXIMUM_LENGTH_OF_PASSWORD,})$"
        ).matcher(target).matches()
    }

    fun onConfirmPasswordChanged(value: String) {
        confirmPasswordState.value = value
        // The value is read back from the flow that was just set, so the check sees the new text.
        validateConfirmPassword(passwordFlow.value, confirmPasswordFlow.value)
    }

    fun toggleConfirmPasswordVisibility() {
        confirmPasswordVisibleState.value = !confirmPasswordVisibleState.value
    }

    fun onEmailChanged(value: String) {
        emailState.value = value
        validateEmail(emailFlow.value)
    }

    fun onNameChanged(value: String) {
        nameState.value = value
        validateName(nameFlow.value)
    }

    fun onPasswordChanged(value: String) {
        passwordState.value = value
        validatePassword(passwordFlow.value)
        // The match depends on both fields, so editing the password also rechecks the
        // confirmation.
        validateConfirmPassword(passwordFlow.value, confirmPasswordFlow.value)
    }

    fun togglePasswordVisibility() {
        passwordVisibleState.value = !passwordVisibleState.value
    }

    fun onSubmit() {
        // The first submit turns validation on and writes errors for every field, including
        // untouched ones; after that, the change handlers keep the errors current.
        if (!validationStarted) {
            validationStarted = true
            validateName(nameFlow.value)
            validateEmail(emailFlow.value)
            validatePassword(passwordFlow.value)
            validateConfirmPassword(passwordFlow.value, confirmPasswordFlow.value)
        }

        // Recomputed from the current values rather than from the error flows; if it fails,
        // nothing else happens and the error texts are the only feedback.
        if (isFormValid(
            nameFlow.value,
            emailFlow.value,
            passwordFlow.value,
            confirmPasswordFlow.value
        )) {
            showLoading()
            createAccount(
                nameFlow.value,
                emailFlow.value,
                passwordFlow.value
            )
        }
    }

    fun onSuccessScreenOkClicked() {
        viewModelScope.launch {
            // Emitted from a coroutine because emit suspends; see eventChannel for delivery.
            eventChannel.emit(SignUpEvent.SuccessOkClicked)
        }
    }
}
