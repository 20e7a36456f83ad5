/*
 * Drives a screen for reporting a review. begin stores the review id and fetches flag reasons from
 * the repository into one StateFlow of UI state, and user edits to the reason and message update
 * that state with validation text. submitFlag checks the chosen reason again. For the OTHER reason
 * it also checks that the message is 30 to 1,000 characters long. It then calls the repository and
 * reports the result as a one-time event on a buffered channel. begin must run before submitFlag,
 * because reviewId stays -1 until then.
 */
package com.velderex.profile.ui.reviews.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velderex.profile.common.repository.ApiResult
import com.velderex.profile.common.repository.ReportReviewRepository
import com.velderex.profile.ui.reviews.ReportReviewInfo
import com.velderex.profile.ui.reviews.ReportReviewReason
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import lz.AnalyticsHelper
import lz.ReportDateFormat
import app.prefs.UserPrefs

class ReportReviewViewModel(
    private val repository: ReportReviewRepository,
    private val loginPreferences: UserPrefs,
    private val analyticsHelper: AnalyticsHelper
) : ViewModel() {

    // ─── UI State ────────────────────────────────────────────────────────────

    data class ReportReviewUiState(
        val isLoadingReasons: Boolean = false,
        val isSubmitting: Boolean = false,
        val reportReviewInfo: ReportReviewInfo? = null,
        val selectedReason: ReportReviewReason? = null,
        val selectionError: String? = null,
        val additionalMessage: String = "",
        val messageError: String? = null,
        val messageHelper: String = "Min. 30 characters | Max. 1,000 characters",
        val loadError: String? = null
    )

    // ─── One-time UI Events ──────────────────────────────────────────────────

    sealed interface UiEvent {
        /**
         * Built only when submitFlag succeeds, from the repository's response turned into display
         * strings.
         */
        data class ReportSubmitted(val reportedInfo: ReportedInfo) : UiEvent
        data class ShowError(val message: String) : UiEvent
    }

    // ─── State ───────────────────────────────────────────────────────────────

    private var isInitialized = false

    /**
     * Every change goes through update with copy, so each write from the loading or submit
     * coroutine applies to the latest state rather than an earlier snapshot.
     */
    private val _uiState = MutableStateFlow(ReportReviewUiState())
    val uiState: StateFlow<ReportReviewUiState> = _uiState.asStateFlow()

    /**
     * A buffered channel holds events sent while nothing collects, up to its buffer size, and
     * gives each event to one collector only; the StateFlow instead keeps only the latest state.
     */
    private val _events = Channel<UiEvent>(Channel.BUFFERED)
    val events: Flow<UiEvent> = _events.receiveAsFlow()

    /**
     * Holds -1 until begin replaces it with the real id.
     */
    private var reviewId: Long = -1L

    /**
     * Must be called once after creation to provide the [reviewId].
     * Idempotent: calling a second time is a no-op.
     */
    fun begin(ratingId: Long) {
        // A repeat call keeps the first id and starts no second fetch of reasons.
        if (isInitialized) return   // already initialised
        isInitialized = true
        this.reviewId = ratingId
        loadFlagReasons()
    }

    // ─── Loading ─────────────────────────────────────────────────────────────

    private fun loadFlagReasons() {
        // Clears any earlier load error while the loading flag is shown.
        _uiState.update { it.copy(isLoadingReasons = true, loadError = null) }
        viewModelScope.launch {
            when (val result = repository.getFlagReasons()) {
                is ApiResult.Success -> {
                    // Reasons missing an id or content are dropped, so three reasons with one null
                    // id give two; if all are dropped the list is empty, which is not treated as
                    // an error.
                    val reasons = result.data.mapNotNull { reason ->
                        val id = reason.id ?: return@mapNotNull null
                        val content = reason.content ?: return@mapNotNull null
                        ReportReviewReason(id = id, content = content)
                    }
                    _uiState.update {
                        it.copy(
                            isLoadingReasons = false,
                            reportReviewInfo = ReportReviewInfo(
                                title = "Report this review",
                                contentTitle = "Report this review",
                                description = "Let us know why you're reporting this review. Your feedback helps us keep reviews fair and accurate.",
                                reasons = reasons,
                                buttonText = "Confirm"
                            )
                        )
                    }
                }
                is ApiResult.Error -> {
                    // On failure reportReviewInfo stays null and loadError holds the repository's
                    // message.
                    _uiState.update {
                        it.copy(isLoadingReasons = false, loadError = result.message)
                    }
                }
            }
        }
    }

    // ─── User Actions ────────────────────────────────────────────────────────

    fun onMessageChanged(newMessage: String) {
        // Empty text shows no error while typing; 12 characters gives the minimum message, and
        // 1,005 gives "5 characters over the limit".
        val error = when {
            newMessage.isEmpty() -> null
            newMessage.length < 30 -> "Minimum 30 characters required"
            newMessage.length > 1000 -> "${newMessage.length - 1000} characters over the limit"
            else -> null
        }
        // The remaining count is clamped at zero, so 1,005 characters shows "0 characters left"
        // while messageError reports the overflow.
        _uiState.update {
            it.copy(
                additionalMessage = newMessage,
                messageError = error,
                messageHelper = if (newMessage.isEmpty())
                    "Min. 30 characters | Max. 1,000 characters"
                else
                    "${(1000 - newMessage.length).coerceAtLeast(0)} characters left"
            )
        }
    }

    fun onReasonSelected(reason: ReportReviewReason?) {
        // Also clears messageError, so a length error raised under OTHER goes away when another
        // reason is picked; the typed message is kept.
        _uiState.update { it.copy(selectedReason = reason, selectionError = null, messageError = null) }
    }

    /**
     * Validation reads one snapshot of state; each failed check sets an error field and returns
     * before the repository is called.
     */
    fun submitFlag() {
        val state = _uiState.value
        val selectedReason = state.selectedReason

        // Validate
        if (selectedReason == null) {
            _uiState.update { it.copy(selectionError = "Please select an option before continuing.") }
            return
        }
        // A message is required only for OTHER, and here an empty message counts as too short,
        // unlike in onMessageChanged.
        if (selectedReason.id == OTHER_REASON_ID &&
            (state.additionalMessage.length < 30 || state.additionalMessage.length > 1000)
        ) {
            _uiState.update {
                it.copy(
                    messageError = if (state.additionalMessage.length < 30)
                        "Minimum 30 characters required"
                    else
                        "${state.additionalMessage.length - 1000} characters over the limit"
                )
            }
            return
        }

        // Set before the coroutine starts, so the UI can show progress at once.
        _uiState.update { it.copy(isSubmitting = true) }

        viewModelScope.launch {
            // The message is read from the current state inside the coroutine and sent only for
            // OTHER when it is not blank; otherwise null is sent.
            val flagNote = _uiState.value.additionalMessage
                .takeIf { selectedReason.id == OTHER_REASON_ID && it.isNotBlank() }

            // A userId that does not parse as a Long is sent as 0.
            val userId = loginPreferences.userId.toLongOrNull() ?: 0L
            when (val result = repository.flagReview(
                ratingId = reviewId,
                reasonId = selectedReason.id,
                randomUserId = userId,
                message = flagNote
            )) {
                is ApiResult.Success -> {
                    // The submitting flag is cleared before the event is sent, because send can
                    // suspend while the buffer is full.
                    _uiState.update { it.copy(isSubmitting = false) }
                    val d = result.data
                    analyticsHelper.trackReviewReported(selectedReason.content)
                    // A new report is never closed, so both closed fields are empty. The other
                    // fields fall back to an empty string when the response omits them.
                    _events.send(
                        UiEvent.ReportSubmitted(
                            ReportedInfo(
                                creationDate = ReportDateFormat.format(d.creationDate),
                                flagPresent = true,
                                flagReason = d.flagReason ?: "",
                                flagMessage = d.flagMessage ?: "",
                                closedDate = "",
                                closedReason = "",
                                title = d.title ?: "",
                                subTitle = d.subTitle ?: "",
                                helpText = d.helpText ?: ""
                            )
                        )
                    )
                }
                is ApiResult.Error -> {
                    // The error path keeps the selected reason and message, so the user can submit
                    // again.
                    _uiState.update { it.copy(isSubmitting = false) }
                    _events.send(UiEvent.ShowError(result.message))
                }
            }
        }
    }

    companion object {
        /**
         * Compared with the reason's id, so the message rules apply only to a reason whose id is
         * exactly this value.
         */
        private const val OTHER_REASON_ID = "OTHER"
    }
}
