/*
 * Immutable state for a review submission form. It holds four rating fields and two text inputs,
 * plus flags for loading, a backend error, the success screen and whether the submit button is
 * enabled.
 */
package com.ebay.app.domain.vip.ui.views.servicereviews

data class ServiceSubmitUserReviewsUiState(
    val overallRatingState: RatingField = RatingField(),
    val qualityRatingState: RatingField = RatingField(),
    val reliabilityRatingState: RatingField = RatingField(),
    val friendlinessRatingState: RatingField = RatingField(),
    val serviceSummaryState : InputField = InputField(),
    val serviceReviewState : InputField = InputField(),
    val isLoading: Boolean = false,
    val backendError: BackendError = BackendError(),
    val showSubmitReviewSuccessScreen: Boolean = false,
    val isSubmitButtonEnabled: Boolean = false
)
