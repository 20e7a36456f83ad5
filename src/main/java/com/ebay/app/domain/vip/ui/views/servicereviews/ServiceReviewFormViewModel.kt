package com.ebay.app.domain.vip.ui.views.servicereviews

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ad.details.AdDetails2
import app.ad.details.ApiResult
import app.ad.details.SubmitUserReviewRequestBody
import app.analytics2.AnalyticsBuilder
import app.prefs.UserPrefs
import com.ebay.app.domain.vip.api.repositories.VipAdRepository
import com.ebay.app.domain.vip.ui.views.utilities.AdMapping
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * A view model to manage the Service reviews form state and the API calls
 */
class ServiceReviewFormViewModel(
    private val repository: VipAdRepository,
    private val loginPrefs: UserPrefs,
    private val analyticsHelper: AnalyticsBuilder = AnalyticsBuilder(),
) : ViewModel() {
    /**
     * This is the only place form state is written. The UI observes it through the read-only
     * uiState.
     */
    private val mutableState =
        MutableStateFlow(
            ServiceSubmitUserReviewsUiState(),
        )

    private var adDetails: AdDetails2? = null

    /**
     * This is set only by setAdDetails and is never reset, so hasAdDetails stays true once ad
     * details are given.
     */
    private var adDetailsLoaded = false

    val uiState: StateFlow<ServiceSubmitUserReviewsUiState> = mutableState.asStateFlow()

    /**
     * This enum contains the input field types
     * SERVICE_SUMMARY: This corresponds to the short summary input field
     * SERVICE_REVIEW: This corresponds to the detail review input field
     */
    enum class InputType {
        SERVICE_SUMMARY,
        SERVICE_REVIEW,
    }

    /**
     * This enum contains rating star types
     * OVERALL: This corresponds to the overall rating stars
     * QUALITY: This corresponds to the rating stars for the Quality of Work Done
     * RELIABILITY: This corresponds to the rating stars for the Reliability of Working
     * FRIENDLINESS: This corresponds to the rating stars for the Friendliness of Team
     */
    enum class RatingType {
        OVERALL,
        QUALITY,
        RELIABILITY,
        FRIENDLINESS,
    }

    /**
     * This method is to validate the short summary and detail review inputs
     *  1. The fields should not be blank
     *  2. Min = 10 characters
     *  3. Max = 50 characters for short summary input
     *  4. Max = 500 characters for detail review input
     */
    private fun isInputValid(
        type: InputType,
        text: String,
    ): Boolean =
        when (type) {
            // Both bounds are inclusive, so 10 and 50 characters pass while 9 and 51 fail.
            // isNotBlank also rejects ten spaces, even though the length check alone would accept
            // them.
            InputType.SERVICE_SUMMARY -> text.isNotBlank() && text.length >= 10 && text.length <= 50
            InputType.SERVICE_REVIEW -> text.isNotBlank() && text.length >= 10 && text.length <= 500
        }

    /**
     * This method is to validate the entered inputs and rating entry
     * Submit review button is enabled only when
     *  1. All the rating stars should be greater than 0
     *  2. The short review text and detail review text should be valid inputs
     */
    private fun updateSubmitEnabled() {
        with(mutableState.value) {
            val allRatingsValid =
                overallRatingState.rating > 0.0 &&
                    qualityRatingState.rating > 0.0 &&
                    reliabilityRatingState.rating > 0.0 &&
                    friendlinessRatingState.rating > 0.0

            // A field the user never touched has a blank error but also blank text. The isNotBlank
            // checks keep that field from counting as valid.
            val hasValidInputs =
                serviceSummaryState.errorMessage.isBlank() &&
                    serviceSummaryState.text.isNotBlank() &&
                    serviceReviewState.errorMessage.isBlank() &&
                    serviceReviewState.text.isNotBlank()

            // The state must be recomputed after every text or rating change, or the button will
            // not match the current form.
            val enabled = allRatingsValid && hasValidInputs
            mutableState.value = mutableState.value.copy(isSubmitButtonEnabled = enabled)
        }
    }

    /** This is to hide the backend error.*/
    fun clearFormErrors() {
        // Only visibility changes here. The last backend message stays in state until the next
        // failure replaces it.
        mutableState.value =
            mutableState.value.copy(
                backendError = mutableState.value.backendError.copy(isVisible = false),
            )
    }

    /**
     * This method is to set the AdDetails value, which is used to get the ad id and for the analytics.
     * The "ServiceReviewBegin" event is tracked once the ad details are set,
     * so adDetailsLoaded is set to true along with adDetails.
     */
    fun setAdDetails(adDetails: AdDetails2) {
        // adDetails must be assigned before trackEvent runs, because trackEvent returns early when
        // adDetails is null. Calling this again tracks "ServiceReviewBegin" again.
        this.adDetails = adDetails
        adDetailsLoaded = true
        trackEvent("ServiceReviewBegin")
    }

    /**
     * This method is to check whether adDetails is set or not.
     * when set, it returns true.
     */
    fun hasAdDetails(): Boolean = adDetailsLoaded

    /**
     * This method is to set the short summary and detail review input field values
     * based on the input type selected.
     * It validates the entered text to show the proper validation error messages in the composables.
     */
    fun onInputChanged(
        type: InputType,
        text: String,
    ) {
        when (type) {
            InputType.SERVICE_SUMMARY -> {
                // The error is recomputed from the full new text on every change. Going back to a
                // valid length clears the error.
                if (!isInputValid(type, text)) {
                    mutableState.update {
                        it.copy(
                            serviceSummaryState =
                                it.serviceSummaryState.copy(
                                    errorMessage = "Min. 10 characters | Max. 50 characters",
                                ),
                        )
                    }
                } else {
                    mutableState.update {
                        it.copy(
                            serviceSummaryState =
                                it.serviceSummaryState.copy(
                                    errorMessage = "",
                                ),
                        )
                    }
                }
                // The text is stored untrimmed. Trimming happens only when the review is
                // submitted.
                mutableState.value =
                    mutableState.value.copy(
                        serviceSummaryState =
                            mutableState.value.serviceSummaryState.copy(
                                text = text,
                            ),
                    )
            }

            InputType.SERVICE_REVIEW -> {
                if (!isInputValid(type, text)) {
                    mutableState.update {
                        it.copy(
                            serviceReviewState =
                                it.serviceReviewState.copy(
                                    errorMessage = "Min. 10 characters | Max. 500 characters",
                                ),
                        )
                    }
                } else {
                    mutableState.update {
                        it.copy(
                            serviceReviewState =
                                it.serviceReviewState.copy(
                                    errorMessage = "",
                                ),
                        )
                    }
                }
                mutableState.value =
                    mutableState.value.copy(
                        serviceReviewState =
                            mutableState.value.serviceReviewState.copy(
                                text = text,
                            ),
                    )
            }
        }

        // This runs after the text is stored, because updateSubmitEnabled reads the text from
        // state.
        updateSubmitEnabled()
    }

    /**
     * This method is to set the rating for the star type selected by the user.
     */
    fun onRatingChanged(
        type: RatingType,
        rating: Double,
    ) {
        when (type) {
            RatingType.OVERALL ->
                mutableState.value =
                    mutableState.value.copy(
                        overallRatingState = mutableState.value.overallRatingState.copy(rating = rating),
                    )
            RatingType.QUALITY ->
                mutableState.value =
                    mutableState.value.copy(
                        qualityRatingState = mutableState.value.qualityRatingState.copy(rating = rating),
                    )
            RatingType.RELIABILITY ->
                mutableState.value =
                    mutableState.value.copy(
                        reliabilityRatingState = mutableState.value.reliabilityRatingState.copy(rating = rating),
                    )
            RatingType.FRIENDLINESS ->
                mutableState.value =
                    mutableState.value.copy(
                        friendlinessRatingState = mutableState.value.friendlinessRatingState.copy(rating = rating),
                    )
        }
        // A rating of 0.0 disables submit, since every rating must be above zero.
        updateSubmitEnabled()
    }

    /**
     * This will make the API call to submit the service review
     */
    fun onSubmitReviewClicked() {
        // Without ad details, submit does nothing: no loading state, no request and no event.
        // setAdDetails must be called first.
        val sanitizedAdId = adDetails?.id ?: return
        // The button state is checked again, so a call made while the form is invalid sends
        // nothing.
        if (mutableState.value.isSubmitButtonEnabled) {
            val sanitizedSummaryText = mutableState.value.serviceSummaryState.text.trim()
            val sanitizedReviewText = mutableState.value.serviceReviewState.text.trim()
            // isLoading is set before the coroutine starts, so the UI shows progress at once.
            mutableState.update {
                it.copy(isLoading = true)
            }

            viewModelScope.launch {
                val requestBody =
                    with(mutableState.value) {
                        SubmitUserReviewRequestBody(
                            adId = sanitizedAdId,
                            title = sanitizedSummaryText,
                            content = sanitizedReviewText,
                            reviewerEmail = loginPrefs.emailAddress,
                            scoreOverall = overallRatingState.rating.toInt(),
                            scoreReliability = reliabilityRatingState.rating.toInt(),
                            scoreQuality = qualityRatingState.rating.toInt(),
                            scoreFriendliness = friendlinessRatingState.rating.toInt(),
                        )
                    }

                // isLoading is set back to false in both the success and the error branch.
                when (val result = repository.submitUserReview(requestBody)) {
                    is ApiResult.SuccessResult -> {
                        trackEvent("ServiceReviewSuccess")
                        mutableState.value =
                            mutableState.value.copy(
                                isLoading = false,
                                showSubmitReviewSuccessScreen = true,
                            )
                    }
                    is ApiResult.ErrorResult -> {
                        // The backend error message is shown as given. clearFormErrors hides it
                        // but does not remove it.
                        trackEvent("ServiceReviewFail")
                        mutableState.value =
                            mutableState.value.copy(
                                isLoading = false,
                                backendError =
                                    mutableState.value.backendError.copy(
                                        message = result.errorMessage,
                                        isVisible = true,
                                    ),
                            )
                    }
                }
            }
        }
    }

    /**
     * This is to handle the analytics event tracking.
     * Events:
     *  1."ServiceReviewBegin" Tracks when the services review flow starts.
     *  2."ServiceReviewSuccess"
     *  3."ServiceReviewFail"
     */
    fun trackEvent(trackingEvent: String) {
        // Analytics
        val ad = adDetails ?: return
        // Events are grouped under "ServiceReviews" and carry the mapped ad details. When no ad is
        // set, nothing is tracked.
        analyticsHelper
            .withAd(
                with(AdMapping) { ad.toAdDetails() },
            ).setGroup("ServiceReviews")
            .trackAction(trackingEvent)
    }
}
