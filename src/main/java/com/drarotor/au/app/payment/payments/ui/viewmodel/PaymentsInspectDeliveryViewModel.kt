/*
 * Drives a form with two yes/no radio questions and an email field, leading either to a funds
 * release or to a dispute on the order. loadIntentExtras must run first, because both repository
 * calls need the order reference it reads; without it they emit ShowError instead. Each edit
 * handler writes a MutableStateFlow the screen observes and clears the matching error. Submit
 * handlers set those errors instead of calling the repository when input fails. Email submission
 * only opens a confirm dialog, and the dispute call starts once onLodgeDisputeConfirmed gets true;
 * both network paths raise isLoading around the call and report through events.
 */
package com.drarotor.au.app.payment.payments.ui.viewmodel

import android.app.Activity
import android.content.Intent
import android.util.Patterns
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drarotor.au.app.payment.payments.repository.PaymentsRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.prefs.UserPrefs
import app.api.result.ApiOutcome
import app.ui.nullIfBlank

/**
 * Holds the inspect-delivery form state. The result code becomes RESULT_OK only when a dispute or
 * a funds release returns Empty.
 */
class PaymentsInspectDeliveryViewModel(
    private val paymentsRepository: PaymentsRepository,
    loginPreferences: UserPrefs
) : ViewModel() {

    // ── Events ────────────────────────────────────────────────────────────

    private val _events = MutableSharedFlow<PaymentsManageOrderEvent>(extraBufferCapacity = 1)
    /** One-shot navigation and error events. */
    val events: SharedFlow<PaymentsManageOrderEvent> = _events.asSharedFlow()

    // ── Loading ───────────────────────────────────────────────────────────

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    // ── Primary radio selection ───────────────────────────────────────────

    private val _primarySelection = MutableStateFlow<InspectDeliverySelection?>(null)
    /**
     * Null until the user picks an answer; onReleaseFunds treats null as unanswered.
     */
    val primarySelection: StateFlow<InspectDeliverySelection?> = _primarySelection.asStateFlow()

    // ── Secondary radio selection ─────────────────────────────────────────

    private val _secondarySelection = MutableStateFlow<InspectDeliverySelection?>(null)
    /**
     * Only checked by onReleaseFunds when the primary answer is NO; with YES it is ignored.
     */
    val secondarySelection: StateFlow<InspectDeliverySelection?> = _secondarySelection.asStateFlow()

    // ── Selection validation errors ───────────────────────────────────────

    private val _primarySelectionError = MutableStateFlow<String?>(null)
    /**
     * Holds the caller-supplied message set by onReleaseFunds, and is cleared by the next primary
     * selection change.
     */
    val primarySelectionError: StateFlow<String?> = _primarySelectionError.asStateFlow()

    private val _secondarySelectionError = MutableStateFlow<String?>(null)
    val secondarySelectionError: StateFlow<String?> = _secondarySelectionError.asStateFlow()

    // ── Email input state ─────────────────────────────────────────────────

    private val _email = MutableStateFlow(loginPreferences.userEmail)
    /**
     * Starts with the email from UserPrefs, so the field is prefilled before any typing.
     */
    val email: StateFlow<String> = _email.asStateFlow()

    private val _emailError = MutableStateFlow<String?>(null)
    val emailError: StateFlow<String?> = _emailError.asStateFlow()

    // ── Confirm lodge dispute ─────────────────────────────────────────────

    private val _showConfirmDialog = MutableStateFlow(false)
    /**
     * Raised only after the email passes both checks in onSubmitEmail; onLodgeDisputeConfirmed
     * lowers it whether the user confirms or not.
     */
    val showConfirmDialog: StateFlow<Boolean> = _showConfirmDialog.asStateFlow()

    // ── Activity result ───────────────────────────────────────────────────

    private var resultCode: Int = Activity.RESULT_CANCELED
    /**
     * Stays RESULT_CANCELED unless one of the two repository calls returns Empty.
     */
    fun getResultCode(): Int = resultCode

    // ── Intent data (set from loadIntentExtras) ───────────────────────────

    var inspectionDate: String = ""
        private set
    var listingImageUrl: String = ""
        private set
    var listingTitle: String = ""
        private set

    /**
     * Stays null if the intent lacks ORDER_REF, and both repository calls then stop with a generic
     * ShowError.
     */
    private var orderRef: String? = null

    // ── Public functions ──────────────────────────────────────────────────

    fun loadIntentExtras(intent: Intent) {
        // Missing extras become empty strings, while the order reference stays nullable so its
        // absence can be detected later.
        inspectionDate = intent.getStringExtra("INSPECTION_DATE").orEmpty()
        listingImageUrl = intent.getStringExtra("LISTING_IMAGE_URL").orEmpty()
        listingTitle = intent.getStringExtra("LISTING_TITLE").orEmpty()
        orderRef = intent.getStringExtra("ORDER_REF")
    }

    /**
     * Uses Android's built-in email pattern; the blank case is handled separately in
     * onSubmitEmail.
     */
    fun isValidEmail(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()

    // ── Selection handlers ────────────────────────────────────────────────

    fun onPrimarySelectionChanged(index: Int) {
        // Index follows enum order, so 0 is YES and 1 is NO; any other index throws
        // IndexOutOfBoundsException.
        _primarySelection.value = InspectDeliverySelection.entries[index]
        _primarySelectionError.value = null
    }

    fun onSecondarySelectionChanged(index: Int) {
        _secondarySelection.value = InspectDeliverySelection.entries[index]
        _secondarySelectionError.value = null
    }

    // ── Email handlers ────────────────────────────────────────────────────

    fun onEmailChanged(email: String) {
        // Editing clears any shown error, so an error reappears only on the next submit.
        _email.value = email
        _emailError.value = null
    }

    fun onSubmitEmail(blankEmailErrorMessage: String, invalidEmailErrorMessage: String) {
        // Blank is tested before the pattern so a blank field gets its own message; for example, "
        // " yields blankEmailErrorMessage rather than invalidEmailErrorMessage.
        if (_email.value.isBlank()) {
            _emailError.value = blankEmailErrorMessage
            return
        }
        if (!isValidEmail(_email.value)) {
            _emailError.value = invalidEmailErrorMessage
            return
        }
        _showConfirmDialog.value = true
    }

    // ── Confirm dispute ───────────────────────────────────────────────────

    fun onLodgeDisputeConfirmed(isConfirmed: Boolean) {
        // The dialog is dismissed first, so cancelling also closes it.
        _showConfirmDialog.value = false
        if (!isConfirmed) return

        // Checked before launching, so no loading state is shown when there is no order to
        // dispute.
        val ref = orderRef ?: run {
            // tryEmit is used because this function does not suspend; the one-slot buffer gives it
            // room without waiting for a collector.
            _events.tryEmit(PaymentsManageOrderEvent.ShowError())
            return
        }
        viewModelScope.launch {
            _isLoading.value = true
            // Outcomes other than Empty and Error emit no event, but loading is still cleared.
            when (val result = paymentsRepository.disputeOrder(ref, _email.value)) {
                is ApiOutcome.Empty -> {
                    // Set before emitting, so the result code is already RESULT_OK when the screen
                    // handles the navigation event.
                    resultCode = Activity.RESULT_OK
                    _events.emit(PaymentsManageOrderEvent.NavigateToPaymentPaused)
                }
                is ApiOutcome.Error -> _events.emit(
                    PaymentsManageOrderEvent.ShowError(result.apiError.message.nullIfBlank())
                )
                else -> Unit
            }
            _isLoading.value = false
        }
    }

    // ── API: Release Funds ────────────────────────────────────────────────

    fun onReleaseFunds(radioErrorMessage: String) {
        // The order reference is checked before the radio answers, so a missing ORDER_REF reports
        // ShowError even when nothing is selected.
        val ref = orderRef ?: run {
            _events.tryEmit(PaymentsManageOrderEvent.ShowError())
            return
        }
        if (_primarySelection.value == null) {
            _primarySelectionError.value = radioErrorMessage
            return
        }
        // Answering NO to the primary question requires the secondary one too
        if (_primarySelection.value == InspectDeliverySelection.NO && _secondarySelection.value == null) {
            _secondarySelectionError.value = radioErrorMessage
            return
        }
        // Reaching here means primary is YES, or NO with either secondary answer; for example, YES
        // with secondary unset passes, while NO with secondary unset stopped above.
        viewModelScope.launch {
            _isLoading.value = true
            // Only the order reference is sent; neither radio answer nor the email goes to this
            // call.
            when (val result = paymentsRepository.releaseFunds(ref)) {
                is ApiOutcome.Empty -> {
                    resultCode = Activity.RESULT_OK
                    _events.emit(PaymentsManageOrderEvent.NavigateToFundsReleased)
                }
                is ApiOutcome.Error -> _events.emit(
                    PaymentsManageOrderEvent.ShowError(result.apiError.message.nullIfBlank())
                )
                else -> Unit
            }
            _isLoading.value = false
        }
    }
}
