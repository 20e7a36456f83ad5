/*
 * Runs a report-ad form. loadAdDetails looks up a local record of an earlier report and either
 * shows the already-reported screen or fills the reason list and emits Success. onCommentChanged,
 * onEmailChanged and selectReason keep the text, error and helper state in step with user input.
 * submitReport checks that state again, sends it through repository.setFlaggedAd, then shows
 * either an error dialog or the reported screen. loadAdDetails must run first, because
 * submitReport and the tracking calls read the lateinit adDetails it sets.
 */
package com.ebay.app.domain.vip.ui.viewmodels

import app.analytics2.AnalyticsBuilder
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ebay.app.domain.vip.database.FlaggedAdsRepository
import com.ebay.app.domain.vip.ui.views.ReportAdReasonData
import com.ebay.app.domain.vip.ui.views.ReportAdResult
import com.ebay.app.domain.vip.ui.views.ReportedAdData
import com.ebay.app.domain.vip.ui.views.utilities.AdMapping
import com.velderex.ads.AdDetails
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.ad.details.AdDetails2
import java.util.regex.Pattern

class ReportAdViewModel(
    private val repository: FlaggedAdsRepository,
    private val analyticsHelper: AnalyticsBuilder = AnalyticsBuilder()
) : ViewModel() {

    private lateinit var adDetails: AdDetails2
    private var screenReady = false

    /**
     * Stays null until loadAdDetails' coroutine emits AdReported or Success, so observers should
     * treat null as not loaded yet.
     */
    private val mutableScreenState = MutableStateFlow<ReportAdResult?>(null)
    val screenState: StateFlow<ReportAdResult?> = mutableScreenState

    val reasonError: MutableState<String?> = mutableStateOf(null)

    val commentError: MutableState<String?> = mutableStateOf(null)

    val commentHelper: MutableState<String> = mutableStateOf("Max. 1,000 characters")

    val emailError: MutableState<String?> = mutableStateOf(null)

    val commentText: MutableState<String> = mutableStateOf("")

    val emailText: MutableState<String> = mutableStateOf("")

    val isSubmitting: MutableState<Boolean> = mutableStateOf(false)

    val isReported: MutableState<Boolean> = mutableStateOf(false)

    val reportedMessage: MutableState<String> = mutableStateOf("")

    val reasons: MutableState<List<ReportAdReasonData>> = mutableStateOf(emptyList())

    private data class CommentValidationResult(val error: String?, val helper: String)

    /**
     * With required false, an empty or blank comment passes. With required true, a blank comment
     * fails the minimum. Length is measured on the untrimmed text, so spaces count toward both
     * limits.
     */
    private fun validateComment(text: String, required: Boolean = false): CommentValidationResult {
        val trimmed = text.trim()
        // Examples: 10 chars gives the minimum error, 30 chars passes, and empty passes only when
        // not required. Because of the ?: below, the minimum error wins over the maximum error.
        val minCharError = if ((!required || trimmed.isNotEmpty()) && (text.length >= 30 || trimmed.isEmpty())) {
            null
        } else {
            "Minimum 30 characters required"
        }
        // Example: 1005 chars gives "5 characters over the limit" and a helper of "0 characters
        // left", because remainingChars is floored at 0.
        val maxCharError = if (text.length > 1000) {
            "${text.length - 1000} characters over the limit"
        } else {
            null
        }
        val remainingChars = (1000 - text.length).coerceAtLeast(0)
        val helper = when {
            trimmed.isEmpty() -> "Max. 1,000 characters"
            remainingChars == 0 -> "0 characters left"
            else -> "$remainingChars characters left"
        }
        return CommentValidationResult(minCharError ?: maxCharError, helper)
    }

    // Uses Android's email pattern when it can be loaded, otherwise a simple regex.
    private val emailValidator: (String) -> Boolean by lazy {
        try {
            val patternsClass = Class.forName("android.util.Patterns")
            val emailPattern = patternsClass.getField("EMAIL_ADDRESS").get(null) as Pattern
            val patternValidator: (String) -> Boolean = { email -> emailPattern.matcher(email).matches() }
            patternValidator
        } catch (e: Exception) {
            { email: String -> EMAIL_REGEX.matches(email) }
        }
    }

    fun loadAdDetails(adDetails: AdDetails2) {
        // Stored before the coroutine starts, so later submit and tracking calls can read it
        // straight away.
        this.adDetails = adDetails
        viewModelScope.launch {
            val localAd = repository.getLocalReportedAd(adDetails.id.toString())
            if (localAd != null) {
                mutableScreenState.value = ReportAdResult.AdReported(
                    ReportedAdData(
                        "You previously reported this ad",
                        "Reported on ${localAd.timestamp}",
                        localAd.reason,
                        "This ad is currently in review and will take any necessary actions.",
                        "If you have a question or need help resolving an issue, visit our ",
                        false
                    )
                )
            } else {
                // Every reason starts unselected, so nothing is selected until selectReason is
                // called.
                reasons.value = adDetails.reportAdReasons.map {
                    ReportAdReasonData(
                        nameForDisplay = it.name,
                        name = it.value,
                        requiresComment = it.requiresComment,
                        isSelected = false
                    )
                }
                mutableScreenState.value = ReportAdResult.Success
                // The begin event is tracked only when the form is shown, not when the ad was
                // already reported.
                trackEvent("ReportAdBegin")
            }
            // Set in both branches, and only after the screen state has been emitted.
            setScreenReady(true)
        }
    }

    fun dismissReportedDialog() {
        isReported.value = false
    }

    fun isScreenReady(): Boolean = screenReady

    fun onCommentChanged(text: String) {
        commentText.value = text
        val validation = validateComment(text)
        commentError.value = validation.error
        commentHelper.value = validation.helper
    }

    fun onEmailChanged(text: String) {
        emailText.value = text
        val trimmedEmail = text.trim()
        emailError.value = when {
            trimmedEmail.isEmpty() -> null
            isValidEmail(trimmedEmail) -> null
            else -> "Please enter a valid email address"
        }
    }

    fun selectReason(index: Int) {
        reasonError.value = null
        commentError.value = null
        commentHelper.value = "Max. 1,000 characters"
        // Switching reasons discards the typed comment and its error, because the new reason may
        // have different comment rules.
        commentText.value = ""

        // An index outside the list leaves every reason unselected, and reasonError is already
        // cleared.
        reasons.value = reasons.value.map {
            if (it.isSelected) it.copy(isSelected = false) else it
        }
        reasons.value = reasons.value.mapIndexed { itemIndex, reason ->
            if (itemIndex == index) reason.copy(isSelected = true) else reason
        }
    }

    fun submitReport() {
        // Blocks a second submit while the launched request is still running.
        if (isSubmitting.value) return

        val selectedReason = reasons.value.firstOrNull { it.isSelected }
        if (selectedReason == null) {
            reasonError.value = "Please select an option before continuing."
            return
        }

        // The comment is checked, with required true, only for reasons that need one, so a blank
        // comment fails here.
        if (selectedReason.requiresComment) {
            val commentValidation = validateComment(commentText.value, true)
            commentError.value = commentValidation.error
            if (commentValidation.error != null) return
        }

        val trimmedEmail = emailText.value.trim()
        // Email is optional: it is checked only if something other than whitespace was entered.
        if (trimmedEmail.isNotEmpty() && !isValidEmail(trimmedEmail)) {
            emailError.value = "Please enter a valid email address"
            return
        }

        // Set before launching, so the guard above holds from this point until the coroutine
        // finishes.
        isSubmitting.value = true
        viewModelScope.launch {
            val trimmedComment = commentText.value.trim()
            val adId = adDetails.id.toString()
            val submitResult = repository.setFlaggedAd(
                adId,
                trimmedComment,
                selectedReason.nameForDisplay,
                trimmedEmail,
                selectedReason.name,
                FlaggedAdsRepository.VipType.NEW_VIP
            )

            // On failure the screen state stays unchanged, and the message is shown through
            // isReported and reportedMessage instead.
            if (submitResult is FlaggedAdsRepository.SubmitResult.ErrorResponse) {
                isSubmitting.value = false
                isReported.value = true
                reportedMessage.value = submitResult.errorMessage
                isSubmitting.value = false
                return@launch
            }

            // The record is read back to get the stored timestamp and reason. If nothing is found,
            // these fall back to an empty timestamp and "Unknown".
            val localAd = repository.getLocalReportedAd(adDetails.id.toString())
            val timestamp = localAd?.timestamp ?: ""

            mutableScreenState.value = ReportAdResult.AdReported(
                ReportedAdData(
                    "Examplemart Support has been notified",
                    "Reported $timestamp",
                    localAd?.reason ?: "Unknown",
                    "We will review this ad and take any necessary actions.",
                    "If you have a question or need help resolving an issue, visit our ",
                    true
                )
            )
            isSubmitting.value = false
        }
    }

    fun setScreenReady(ready: Boolean) {
        screenReady = ready
    }

    fun trackEvent(event: String) {
        trackEventWithReason(event, null)
    }

    /**
     * Maps the stored ad through AdMapping and attaches it to a flushed builder. The
     * flagged_ad_type parameter is added only when reasonId is non-null.
     */
    fun trackEventWithReason(event: String, reasonId: String?) {
        val mappedAdDetails: AdDetails = with(AdMapping) { adDetails.toAdDetails() }
        val builder = analyticsHelper.withAd(mappedAdDetails).flush()
        if (reasonId != null) {
            builder.addParam("flagged_ad_type", reasonId)
        }
        builder.trackAction(event)
    }

    private fun isValidEmail(email: String): Boolean {
        return emailValidator(email)
    }

    companion object {

        /**
         * Allows letters, digits and the listed symbols on either side of a single @, with no dot
         * required after it, so "a@b" passes.
         */
        private val EMAIL_REGEX = Regex("^[A-Za-z0-9+_.-]+@[A-Za-z0-9.-]+$")
    }
}
