/*
 * Drives a forgot-password form: it holds the typed email, validates it, sends it to the remote
 * reset service and exposes the outcome as state flows. Input arrives through onEmailChanged and
 * onSubmit. A valid submit goes to sendEmail, which shows loading and then sets the success or
 * error dialog flag. The submitted flag keeps validation errors hidden until the first submit.
 * Dismissing the success dialog travels on the events flow instead of state.
 */
package com.drarotor.au.app.useraccount.forgotpassword.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.api.result.ApiServiceFactory
import app.dialog.DialogState
import com.drarotor.au.app.useraccount.forgotpassword.api.ForgotPasswordCapiService
import com.velderex.analytics.AnalyticsBuilder
import java.util.regex.Pattern
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import logging.Logger

class ForgotPasswordViewModel(
  application: Application,
  apiClient: ApiServiceFactory
) : AndroidViewModel(application) {
  /**
   * Stays false until the first onSubmit and is never reset, so after that every edit re-validates
   * at once.
   */
  private var submitted = false

  /**
   * Built on first use, so the service is only created once an email is actually sent.
   */
  private val apiService: ForgotPasswordCapiService by lazy {
    apiClient.createCapiService(ForgotPasswordCapiService::class.java)
  }

  // Form state
  private val emailState = MutableStateFlow("")
  private val emailErrorState = MutableStateFlow<String?>(null)

  // Dialog and loading state
  private val successDialogState = MutableStateFlow(false)
  private val loadingState = MutableStateFlow(false)
  private val errorDialogState = MutableStateFlow(false)

  val email: StateFlow<String> = emailState.asStateFlow()
  val emailError: StateFlow<String?> = emailErrorState.asStateFlow()
  val successDialog: StateFlow<Boolean> = successDialogState.asStateFlow()
  val loading: StateFlow<Boolean> = loadingState.asStateFlow()
  val errorDialog: StateFlow<Boolean> = errorDialogState.asStateFlow()

  // One-time events (e.g. SuccessDialogDismissed)
  private val mutableEvents =
    MutableSharedFlow<DialogState>()
  /**
   * Has no replay or buffer, so an event emitted while nothing collects is dropped.
   */
  val events: SharedFlow<DialogState> = mutableEvents.asSharedFlow()

  fun onEmailChanged(email: String) {
    emailState.value = email
    updateEmailError()
  }

  fun onSubmit() {
    submitted = true
    // Clears an earlier failure dialog so that a retry starts without it.
    hideErrorDialog()
    if (isValidEmail(emailState.value)) {
      sendEmail()
    } else {
      updateEmailError()
    }
  }

  fun onSuccessDialogOk() {
    // Launched in a coroutine because emit is a suspend function.
    viewModelScope.launch {
      mutableEvents.emit(DialogState.SuccessDialogDismissed)
    }
  }

  fun trackResetBegin() {
    AnalyticsBuilder()
      .setCategoryName("PasswordForgotten")
      .setPageName("NewForgotPasswordScreen")
      .trackEvent("PasswordResetBegin")
  }

  fun trackResetSent() {
    AnalyticsBuilder()
      .setCategoryName("PasswordForgotten")
      .setPageName("NewForgotPasswordScreen")
      .trackEvent("PasswordResetSent")
  }

  fun showLoading() {
    loadingState.value = true
  }

  fun hideLoading() {
    loadingState.value = false
  }

  fun showSuccessDialog() {
    successDialogState.value = true
  }

  fun showErrorDialog() {
    errorDialogState.value = true
  }

  fun hideErrorDialog() {
    errorDialogState.value = false
  }

  fun updateEmailError() {
    emailErrorState.value = when {
      // For example, "abc" gives null before any submit and the message after one.
      submitted && !isValidEmail(emailState.value) -> {
        "Please enter a valid email address."
      }

      else -> null
    }
  }

  fun isValidEmail(email: String): Boolean {
    return Pattern.compile("([" + "A-Za-z0-9!#\$%&'*+\\-/=?^_`{|}~" + "]+(\\.[" + "A-Za-z0-9!#\$%&'*+\\-/=?^_`{|}~" + "]+)*)@((" + "[A-Za-z0-9]+([A-Za-z0-9-]*[A-Za-z0-9]+)?" + "\\.)+[a-zA-Z]{2,7})")
      .matcher(email).matches()
  }

  fun sendEmail() {
    trackResetSent()
    showLoading()
    viewModelScope.launch {
      try {
        val response = apiService.sendForgotPassword(emailState.value)
        if (response.isSuccessful) {
          showSuccessDialog()
        } else {
          showErrorDialog()
        }
      } catch (e: Exception) {
        Logger.e(e, "could not call remote forgot password service")
        showErrorDialog()
      }
      // Reached after success, after a non-success response or after a caught exception, so
      // loading is cleared in each of those cases.
      hideLoading()
    }
  }
}
