/*
 * Holds the state and actions of the account-deletion screen. Account details are read from
 * UserPrefs once at construction, and Compose observes the mutableStateOf fields. onDeleteClick
 * picks the social or password path by isSocialAccount. Each path posts to the service on
 * viewModelScope, tracks an analytics event, and ends in showSuccess or showFailure; these raise
 * dialog flags that the UI later clears through the dismiss methods. Navigation is delegated to
 * the injected ContextListener.
 */
package com.ebay.app.accountdeletion.ui

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.result.ApiServiceFactory
import com.ebay.app.accountdeletion.R
import com.ebay.app.accountdeletion.api.AccountDeletionPapiService
import com.velderex.analytics.AnalyticsBuilder
import contracts.ContextListener
import kotlinx.coroutines.launch
import logging.Logger
import app.prefs.UserPrefs
import request.AccountDeletionRequestBody
import request.SocialAccountDeletionRequestBody
import app.theme.ThemeAccessors

class AccountDeletionViewModel(
    private val context: Context,
    private val accountDeletionNavigation: ContextListener,
    apiClient: ApiServiceFactory,
    loginPreferences: UserPrefs,
    private val analyticsBuilder: AnalyticsBuilder
) : ViewModel() {

    /**
     * Built on first access, which happens only when a deletion request is sent.
     */
    private val papiService: AccountDeletionPapiService by lazy {
        apiClient.createPapiService(AccountDeletionPapiService::class.java)
    }

    val password = mutableStateOf("")
    /**
     * These values are read once when the view model is created; this screen does not query
     * UserPrefs again.
     */
    val accountName = loginPreferences.loggedInAsUser
    val isSocialAccount = loginPreferences.isUsingSocialLogin
    /**
     * Lowercased social provider value, sent as the second argument of
     * SocialAccountDeletionRequestBody and checked for blankness first.
     */
    val email = loginPreferences.socialProvider.lowercase()
    val socialToken = loginPreferences.socialToken
    /**
     * Compared with accountName in deleteSocialAccount and never sent to the service.
     */
    private val storedAccountName = loginPreferences.socialEmail
    val buttonLabel = if (isSocialAccount) context.getString(R.string.request_deletion) else context.getString(R.string.button_continue)
    val deletionDelay
        @Composable get() = if (isSocialAccount) ThemeAccessors.elevationScheme().primary() else ThemeAccessors.spacingScheme().secondary()
    /**
     * Starts false and becomes true only after onPasswordChanged receives non-blank text.
     */
    val canSubmit = mutableStateOf(false)
    val passwordHint = mutableStateOf(context.getString(R.string.enter_password))
    val loading = mutableStateOf(false)
    val failureDialog = mutableStateOf(false)
    val successDialog = mutableStateOf(false)

    /**
     * Uses the context from the constructor: this method calls onContextBound, and navigateToHelp
     * calls onContextReady.
     */
    fun navigateBack() {
        accountDeletionNavigation.onContextBound(context)
    }

    fun deleteNonSocialAccount() {
        viewModelScope.launch {
            try {
                // A status outside 200–299 and a thrown exception both end in the failure dialog.
                val response = papiService.deleteAccount(AccountDeletionRequestBody(accountName, password.value))
                if (response.isSuccessful) {
                    analyticsBuilder.trackEvent("NonSocialAccountDeletionSuccess")
                    showSuccess()
                } else {
                    analyticsBuilder.trackEvent("NonSocialAccountDeletionFailure")
                    showFailure()
                }
            } catch (exception: Exception) {
                analyticsBuilder.trackEvent("NonSocialAccountDeletionFailure")
                showFailure()
                Logger.log("AccountDeletion", exception.message)
            }
        }
    }

    fun deleteSocialAccount() {
        // Social deletion needs a provider, a token and the signed-in account matching the social one
        if (email.isBlank() || socialToken.isBlank() || accountName != storedAccountName) {
            // Returns before any coroutine starts, so this path records no failure analytics event
            // and makes no network call.
            showFailure()
            return
        }
        viewModelScope.launch {
            try {
                val response = papiService.deleteSocialAccount(
                    SocialAccountDeletionRequestBody(accountName, email, socialToken)
                )
                if (response.isSuccessful) {
                    analyticsBuilder.trackEvent("SocialAccountDeletionSuccess")
                    showSuccess()
                } else {
                    analyticsBuilder.trackEvent("SocialAccountDeletionFailure")
                    showFailure()
                }
            } catch (exception: Exception) {
                showFailure()
                analyticsBuilder.trackEvent("SocialAccountDeletionFailure")
                Logger.log("AccountDeletion", exception.message)
            }
        }
    }

    /**
     * Only clears the flag; a retry needs another onDeleteClick.
     */
    fun dismissFailureDialog() {
        failureDialog.value = false
    }

    fun dismissSuccessDialog() {
        successDialog.value = false
    }

    fun navigateAfterDeletion() {
        accountDeletionNavigation.onReset()
    }

    fun hideLoading() {
        loading.value = false
    }

    fun showLoading() {
        loading.value = true
    }

    /**
     * Records the attempt event before dispatching; the path is fixed by isSocialAccount, which is
     * read once at construction.
     */
    fun onDeleteClick() {
        loading.value = false
        if (isSocialAccount) {
            analyticsBuilder.trackEvent("SocialAccountDeletionAttempt")
            deleteSocialAccount()
        } else {
            analyticsBuilder.trackEvent("NonSocialAccountDeletionAttempt")
            deleteNonSocialAccount()
        }
    }

    /**
     * Example: "  " leaves canSubmit false with the enter_password hint; "a" enables submit and
     * switches the hint to request_deletion.
     */
    fun onPasswordChanged(text: String) {
        password.value = text
        canSubmit.value = text.isNotBlank()
        passwordHint.value = if (text.isBlank()) {
            context.getString(R.string.enter_password)
        } else {
            context.getString(R.string.request_deletion)
        }
    }

    fun navigateToHelp() {
        accountDeletionNavigation.onContextReady(context)
    }

    fun trackScreenView() {
        analyticsBuilder.trackPage("AccountDeletionScreen")
    }

    fun showFailure() {
        failureDialog.value = true
    }

    /**
     * Calls the listener's onReset through navigateAfterDeletion first, then sets successDialog
     * for the UI.
     */
    fun showSuccess() {
        navigateAfterDeletion()
        successDialog.value = true
    }
}
