/*
 * Runs a screen where a user rates another user: loading rating attributes, taking a star rating,
 * attributes and an optional comment, then submitting them. The screen must call init once with
 * the flow data; it derives the buyer or seller role, starts the attribute load and sets up the
 * comment box. After that, every user action goes through handleIntent, which updates one
 * immutable state held in a StateFlow or sends a one-shot UiEvent over a buffered channel.
 * Submission builds a request from the state and the flow data and turns each kind of repository
 * error into a state change or an event.
 */
package com.app.user_ratings.viewmodels

import app.ratings.analytics.RatingFlowTracker
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.user_ratings.models.RatingSource
import com.app.user_ratings.models.UserRatingIntentData
import com.app.user_ratings.models.UserRole
import com.app.user_ratings.repositories.UserRatingsRepository
import app.errors.ApiResult
import app.errors.ErrorInfo
import app.errors.RatingReviewConfig
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ratings.RatingAttribute
import ratings.SubmitRatingRequest

/**
 * ViewModel for the Submit Rating flow.
 * This ViewModel handles star rating, attributes, comment, and submission.
 *
 * @property ratingsRepository Repository for rating-related operations
 * @property analyticsHelper Helper for analytics events
 * @property remoteConfig Remote configuration for feature flags
 */
class UserRatingViewModel(
    private val ratingsRepository: UserRatingsRepository,
    private val analyticsHelper: RatingFlowTracker,
    private val remoteConfig: RatingReviewConfig
) : ViewModel() {

    companion object {
        const val STAR_COUNT = 8
    }

    /**
     * The state object is only ever replaced through update with copy, so observers of state see
     * each whole new snapshot.
     */
    private val _uiState = MutableStateFlow(UserRatingState())
    val state: StateFlow<UserRatingState> = _uiState.asStateFlow()
    /**
     * One-shot events such as errors and navigation go through a buffered channel rather than the
     * state. Through receiveAsFlow, each event reaches only one collector and is not replayed to
     * later collectors.
     */
    private val _uiEvent = Channel<UiEvent>(Channel.BUFFERED)
    val events = _uiEvent.receiveAsFlow()
    /**
     * Guards init so that repeated calls, for example after the screen is recreated, do not
     * restart the load or re-fire analytics.
     */
    private var isInitialized = false
    /**
     * Set only by init. Reading it before init, in submitRating or isMessageCentre, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var intentData: UserRatingIntentData

    /**
     * Load rating attributes
     * @param role is user seller or buyer
     */
    private fun loadRatingAttributes(role: UserRole?) {
        // Loading is marked before the coroutine starts, so the UI shows it straight away rather
        // than after the first suspension.
        _uiState.update { it.copy(isLoading = true) }
        viewModelScope.launch {
            // The repository takes the role as its enum name string; a null role is passed on as
            // null.
            val role = role?.name
            when (val result = ratingsRepository.getRatingAttributes(role)) {
                is ApiResult.Success -> {
                    _uiState.update {
                        it.copy(isLoading = false, ratingAttributes = result.data)
                    }
                }

                is ApiResult.Error -> {
                    _uiState.update {
                        it.copy(isLoading = false)
                    }
                    // send suspends while the buffer is full, so the error is delayed rather than
                    // lost.
                    _uiEvent.send(
                        UiEvent.ShowError(
                            message = "Failed to load rating attributes. Please try again."
                        )
                    )
                }
            }
        }
    }

    /**
     * Handle star rating change
     */
    private fun onStarRatingChanged(rating: Double) {
        // The incoming value is treated as zero-based and shifted by one. For example, 1.0 becomes
        // 2.0 and 4.0 becomes 5.0, and the shifted value is what is stored and tracked.
        val starCount = rating + 1
        analyticsHelper.trackStarRatingSelect(starCount.toInt())
        // Shifted values below 3 ask for improvements. For example, 2.0 gives "What could be
        // improved?" and 3.0 gives "What went well?".
        val title = when {
            starCount < 3 -> "What could be improved?"
            starCount >= 3 -> "What went well?"
            else -> ""
        }
        _uiState.update {
            it.copy(starRating = starCount, ratingTitle = title)
        }
    }

    /**
     * Handle comment text change
     */
    private fun onCommentChanged(newComment: String) {
        // An empty comment is valid because the comment is optional. A 25-character comment gives
        // "Minimum 30 characters required", and a 1005-character comment gives "5 characters over
        // the limit".
        val error = when {
            newComment.isEmpty() -> null
            newComment.length < 30 ->
                "Minimum 30 characters required"

            newComment.length > 1000 ->
                "${newComment.length - 1000} characters over the limit"

            else -> null
        }

        val helperText = if (newComment.isEmpty()) {
            "Min. 30 characters | Max. 1000 characters"
        } else {
            // The count is clamped at zero, so over-long text shows "0 characters left" while the
            // error shows the overflow. For example, 25 characters show "975 characters left".
            val remaining = (1000 - newComment.length)
                .coerceAtLeast(0)
            "$remaining characters left"
        }

        _uiState.update { state ->
            state.withCommentState(newComment, error, helperText)
        }
    }

    /**
     * Submit the rating to backend
     */
    private fun submitRating() {
        // A submission is ignored unless a star is chosen, no submission is in flight, and the
        // comment has no error. This also stops double taps from sending twice.
        if (!_uiState.value.isSubmittable()) {
            return
        }
        // Analytics receives attribute ids, while the request below sends attribute names.
        val selectedAttributeIds = _uiState.value.selectedAttributes.map { it.id }
        analyticsHelper.trackRatingFlowConfirm(
            attributeNames = selectedAttributeIds,
            reviewRating = _uiState.value.starRating.toInt(),
            reviewTextLength = (_uiState.value.ratingTextFieldState.reviewComment?.length ?: 0)
        )
        // Set before the request is launched, so isSubmittable rejects further submit intents
        // until a result arrives.
        _uiState.update { it.copy(isSubmitting = true) }

        // Create submit rating request
        val ratingSource = intentData.ratingSource.let {
            // when marked as sold the rating source should be ad deletion not MAS
            if (it == RatingSource.MARK_AS_SOLD) RatingSource.AD_DELETION else intentData.ratingSource
        }
        // The rater is the intent's user id, and the seller is the ad owner. The star value is
        // truncated to an Int, and the comment may be null.
        val request = SubmitRatingRequest(
            authenticatedUserId = intentData.randomUserId,
            ratedUserId = intentData.receivingUserRandomId,
            conversationId = intentData.conversationId,
            orderId = null,
            adId = intentData.adId,
            adTitle = intentData.adTitle,
            sellerId = intentData.adOwnerUserId,
            ratingSource = ratingSource,
            starRating = _uiState.value.starRating.toInt(),
            attributes = _uiState.value.selectedAttributes.map { it.name },
            ratingComment = _uiState.value.ratingTextFieldState.reviewComment
        )

        viewModelScope.launch {
            // Submit to repository
            when (val result = ratingsRepository.submitRating(
                authenticatedUserId = intentData.randomUserId,
                conversationId = intentData.conversationId,
                ratingRequest = request
            )) {
                is ApiResult.Success -> {
                    // Success clears the submitting flag and then signals completion to the
                    // screen.
                    _uiState.update { it.copy(isSubmitting = false) }
                    _uiEvent.send(UiEvent.RatingSubmittedSuccessfully)
                }

                is ApiResult.Error -> {
                    val error = result.error
                    // Each error kind reaches the UI differently. OnHold becomes an event, Blocked
                    // is shown on the comment field, and anything else becomes a generic error
                    // event.
                    when (error) {
                        is ErrorInfo.OnHold -> {
                            _uiEvent.send(
                                UiEvent.RatingSubmittedOnHold(
                                    message = error.message
                                )
                            )
                        }

                        is ErrorInfo.Blocked -> {
                            // The message is set as the comment field's error, so isSubmittable
                            // stays false until the comment is edited and onCommentChanged
                            // recomputes the error.
                            _uiState.update { state ->
                                state.copy(
                                    ratingTextFieldState = state.ratingTextFieldState.copy(
                                        error = error.message
                                    )
                                )
                            }
                        }

                        else -> {
                            _uiEvent.send(
                                UiEvent.ShowError(
                                    message = error.message
                                )
                            )
                        }
                    }
                    // Runs after every error branch, so the user can submit again once the error
                    // state allows it.
                    _uiState.update { it.copy(isSubmitting = false) }
                }
            }
        }
    }


    /**
     * Initialize the ViewModel with rating flow configuration.
     * Only the first call has an effect; later calls are ignored.
     *
     * @param intentData User rating flow configuration
     */
    fun init(intentData: UserRatingIntentData) {
        // Only the first call takes effect; later calls keep the original intentData.
        if (isInitialized) return
        isInitialized = true
        this.intentData = intentData
        // track rating flow begin
        if (intentData.ratingSource == RatingSource.MESSAGE_CENTRE) {
            // The flow-begin event is tracked only when the source is the message centre.
            analyticsHelper.trackRatingFlowBegin(intentData.ratingSource)
        }
        // The user is a seller when their own id equals the ad owner's id; otherwise they are a
        // buyer.
        val role =
            if (intentData.randomUserId == intentData.adOwnerUserId) UserRole.SELLER else UserRole.BUYER
        // Load initial attributes
        handleIntent(ViewIntent.LoadRatingAttributes(role))
        // The remote flag decides whether the comment field is enabled. isAttributesValid also
        // depends on this flag.
        val isRatingEnabled = remoteConfig.isRatingReviewEnabled()
        // Load configuration state
        _uiState.update { state ->
            state.copy(
                userName = intentData.userName,
                userPhotoUrl = intentData.userPhotoUrl,
                ratingTextFieldState = state.ratingTextFieldState.copy(isEnabled = isRatingEnabled)
            )
        }
    }

    /**
     * Whether the flow was entered from the message centre
     */
    val isMessageCentre: Boolean
        get() = intentData.ratingSource == RatingSource.MESSAGE_CENTRE

    /**
     * UI State data class representing the current state of the rating flow.
     *
     * @property isLoading Loading state for initial attributes load
     * @property isSubmitting Loading state for submission
     * @property userName The name of the user being rated
     * @property userPhotoUrl URL of the rated user's photo
     * @property starRating Selected star rating
     * @property ratingTitle Title text below star rating
     * @property ratingAttributes Available rating attributes from backend
     * @property selectedAttributes Currently selected attributes
     * @property ratingTextFieldState State of the rating text field
     */
    data class UserRatingState(
        val isLoading: Boolean = false,
        val isSubmitting: Boolean = false,
        val userName: String = "",
        val userPhotoUrl: String = "",
        val starRating: Double = 0.0,
        val ratingTitle: String? = null,
        val ratingAttributes: List<RatingAttribute> = emptyList(),
        val selectedAttributes: Set<RatingAttribute> = emptySet(),
        val ratingTextFieldState: RatingTextFieldState = RatingTextFieldState()
    ) {
        /**
         * True only when the comment field is enabled and at least one attribute is selected.
         */
        fun isAttributesValid(): Boolean =
            ratingTextFieldState.isEnabled && selectedAttributes.isNotEmpty()

        /**
         * starRating is 0.0 until a star is chosen. After a choice it holds the shifted value,
         * which is at least 1.0 for non-negative input.
         */
        fun isSubmittable(): Boolean {
            return starRating > 0 && !isSubmitting && ratingTextFieldState.error == null
        }
    }

    /**
     * State of the rating text field (comment box).
     *
     * @property reviewComment The comment text
     * @property placeholderText Placeholder text shown when empty
     * @property helperText Helper text showing character count
     * @property error Validation error message
     */
    data class RatingTextFieldState(
        val isEnabled: Boolean = false,
        val reviewComment: String? = null,
        val placeholderText: String? = "Share your thoughts about your experience with this user to help others make an informed decision. (Optional)",
        val helperText: String? = "Min. 30 characters | Max. 1000 characters",
        val error: String? = null,
    )

    /**
     * Events the screen consumes once, as opposed to the persistent UserRatingState.
     */
    sealed interface UiEvent {
        data class OpenLink(val link: String) : UiEvent
        data class RatingSubmittedOnHold(val message: String) : UiEvent
        data class ShowError(val message: String) : UiEvent
        data object RatingSubmittedSuccessfully : UiEvent
        class PlaceholderEvent : UiEvent {
            fun getMessage(): String = throw NullPointerException()
        }
    }

    /**
     * Every user action and load request the screen can send to handleIntent.
     */
    sealed interface ViewIntent {
        data class ChangeAttributesSelection(val newSelectedAttributes: Set<RatingAttribute>) : ViewIntent
        data class ChangeReviewComment(val newComment: String) : ViewIntent
        data class ChangeStarRating(val rating: Double) : ViewIntent
        data class LinkClick(val url: String) : ViewIntent
        data class LoadRatingAttributes(val role: UserRole?) : ViewIntent
        object DismissIntent : ViewIntent
        object ExitIntent : ViewIntent
        object SubmitIntent : ViewIntent
    }

    /**
     * Replaces the comment, helper text and error together, so the three fields never describe
     * different comment texts.
     */
    private fun UserRatingState.withCommentState(
        newComment: String,
        newError: String?,
        newHelperText: String?,
    ): UserRatingState = copy(
        ratingTextFieldState = ratingTextFieldState.copy(
            reviewComment = newComment,
            helperText = newHelperText,
            error = newError
        )
    )

    // Main handler
    fun handleIntent(intent: ViewIntent) {
        // Dispatches each intent. Exit and dismiss only record analytics and do not change state.
        when (intent) {
            is ViewIntent.ChangeStarRating -> onStarRatingChanged(intent.rating)
            is ViewIntent.ChangeAttributesSelection -> {
                _uiState.update {
                    it.copy(
                        selectedAttributes = intent.newSelectedAttributes
                    )
                }
            }

            is ViewIntent.ChangeReviewComment -> onCommentChanged(intent.newComment)
            is ViewIntent.LoadRatingAttributes -> loadRatingAttributes(intent.role)
            ViewIntent.SubmitIntent -> submitRating()
            is ViewIntent.LinkClick -> {
                // trySend is used because handleIntent is not a suspend function; it does not wait
                // for buffer space.
                _uiEvent.trySend(UiEvent.OpenLink(intent.url))
            }
            // Analytics events
            is ViewIntent.ExitIntent -> {
                analyticsHelper.trackRatingFlowClose()
            }

            is ViewIntent.DismissIntent -> {
                analyticsHelper.trackRatingFlowBack()
            }
        }
    }
}
