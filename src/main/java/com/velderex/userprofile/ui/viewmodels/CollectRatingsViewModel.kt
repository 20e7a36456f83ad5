/*
 * Runs a screen where the user picks a rating type and tags for a counterparty and then submits
 * the rating. initialize stores the ad, user, conversation and counterparty fields, subscribes to
 * a session-id stream, and may preselect a rating type. loadTags collects the tag flow into tags,
 * and choosing a type filters those tags and clears the selection. toggleTag edits an ordered
 * selection set, and submitRating builds a RatingForSubmit from the stored fields and sends it
 * through the repository on the IO dispatcher. The UI sees results only as
 * CollectRatingsScreenStates values posted to viewState; initialize must run before submitRating
 * or buildResultBundle, which read lateinit fields.
 */
package com.velderex.userprofile.ui.viewmodels

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.LiveData
import com.drarotor.au.dalsalio.GumtreeDalsaLioWrapper
import com.velderex.analytics.AnalyticsBuilder
import com.velderex.userprofile.models.RatingType
import com.velderex.userprofile.repository.CollectRatingsRepository
import com.velderex.userprofile.repository.RatingTagsRepository
import dispatchers.DispatcherProvider
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ratingmodels.RatingForSubmit
import ratingmodels.LannoNia
import ratingresults.SubmitResult
import screenstates.CollectRatingsScreenStates

class CollectRatingsViewModel(
    private val collectRatingsRepository: CollectRatingsRepository,
    private val ratingTagsRepository: RatingTagsRepository,
    private val dispatcherProvider: DispatcherProvider,
    private val analytics: AnalyticsBuilder = AnalyticsBuilder()
) : ViewModel() {

    /**
     * Every update uses postValue, which delivers on the main thread later; several posts made
     * before delivery reach observers only as the last one, so a pair like TagsReset then Loading
     * may arrive as Loading alone.
     */
    private val mutableViewState: MutableLiveData<CollectRatingsScreenStates> =
        MutableLiveData()

    val viewState: LiveData<CollectRatingsScreenStates>
        get() = mutableViewState

    private var tags: List<LannoNia> = listOf()
    /**
     * Keeps insertion order, so submitRating sends tags in the order the user picked them; it is
     * cleared whenever the rating type is chosen or reset.
     */
    private val selectedTags: LinkedHashSet<LannoNia> = linkedSetOf()
    /**
     * This same list instance is handed to TagsLoaded, and each refilter clears and refills it in
     * place.
     */
    private val filteredTags: MutableList<LannoNia> = mutableListOf()
    private var disposable: Disposable? = null
    private var ratingType: RatingType? = null
    /**
     * These lateinit ids are assigned only in initialize; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adId: String
    private lateinit var userId: String
    private lateinit var conversationId: String
    private lateinit var counterPartyId: String
    private var counterPartyDisplayName: String? = null
    private var counterPartyImageUrl: String? = null
    private var ratingSource: String? = null
    /**
     * Saved by submitRating so the success branch can build the result bundle from the exact
     * object that was submitted.
     */
    private lateinit var ratingForSubmit: RatingForSubmit
    /**
     * Receives the latest value from the session-id subscription in initialize and stays null
     * until the first emission arrives.
     */
    private var ratingComment: String? = null
    private var parentActivity: String? = null

    /**
     * Combines the rating type from the argument with fields stored by initialize; nullable fields
     * such as counterPartyImageUrl go into the bundle as null strings.
     */
    fun buildResultBundle(ratingForSubmit: RatingForSubmit): Bundle {
        val bundle = Bundle()
        bundle.putSerializable("ratingType",ratingForSubmit.ratingType)
        bundle.putString("conversation_id", conversationId)
        bundle.putString("counterPartyDisplayName", counterPartyDisplayName)
        bundle.putString("ratingProfileImageUrl", counterPartyImageUrl)
        bundle.putString("ParentActivity", parentActivity)
        return bundle
    }

    private fun filterTagsByRating(ratingType: RatingType) {
        // Tags whose ratingTypes is null are dropped because null == true is false; e.g. tags
        // A[POSITIVE, NEUTRAL], B[NEGATIVE], C[null] with POSITIVE give [A], and toSet removes
        // duplicates while keeping first-seen order.
        val newFilteredTags = tags
            .filter { it.ratingTypes?.contains(ratingType) == true }
            .toSet()
        filteredTags.clear()
        filteredTags.addAll(newFilteredTags.toList())
        mutableViewState.postValue(CollectRatingsScreenStates.TagsLoaded(filteredTags))
    }

    private fun cancelRating() {
        // Cancelling posts TagsReset and then Finish, so the screen is cleared before it closes.
        emitLoadingState()
        analytics.trackEvent("UserRatingCancel")
        mutableViewState.postValue(CollectRatingsScreenStates.Finish)
    }

    private fun deselectTag(tag: LannoNia, position: Int) {
        selectedTags.remove(tag)
        mutableViewState.postValue(CollectRatingsScreenStates.TagUnselected(position))
    }

    private fun selectTag(tag: LannoNia, position: Int) {
        selectedTags.add(tag)
        mutableViewState.postValue(CollectRatingsScreenStates.TagSelected(position))
    }

    fun loadTags() {
        ratingTagsRepository.getRatingTags()
            .map {
                // Each emission replaces the whole tag list, and the tags are refiltered when a
                // rating type is already chosen.
                tags = it
                ratingType?.let { type -> filterTagsByRating(type) }
            }
            .flowOn(dispatcherProvider.main())
            .launchIn(viewModelScope)
    }

    private fun applyRatingFilter(ratingType: RatingType) {
        selectedTags.clear()
        // With no tags yet, filtering waits for the flow emission in loadTags, which filters by
        // the ratingType field; selectRatingType sets that field before calling here.
        if (tags.isEmpty()) {
            loadTags()
        } else {
            filterTagsByRating(ratingType)
        }
    }

    private fun emitLoadingState() {
        mutableViewState.postValue(CollectRatingsScreenStates.TagsReset)
    }

    private fun emitCounterParty() {
        // Posts null instead of a title state when no display name was given.
        mutableViewState.postValue(counterPartyDisplayName?.let{CollectRatingsScreenStates.RateUserTitle(it)})
    }

    fun cancel() {
        cancelRating()
    }

    fun disposeAndCancel() {
        // Stops the DalsaLio subscription before cancelling, which cancel() leaves running.
        disposable?.dispose()
        cancelRating()
    }

    override fun onCleared() {
        disposable?.dispose()
        super.onCleared()
    }

    fun initialize(
        parentActivity: String,
        adId: String,
        userId: String,
        conversationId: String,
        counterPartyId: String,
        counterPartyDisplayName: String?,
        counterPartyImageUrl: String?,
        ratingSource: String?,
        ratingType: RatingType?
    ) {
        this.parentActivity = parentActivity
        this.adId = adId
        this.userId = userId
        this.conversationId = conversationId
        this.counterPartyId = counterPartyId
        this.counterPartyDisplayName = counterPartyDisplayName
        this.counterPartyImageUrl = counterPartyImageUrl
        this.ratingSource = ratingSource
        // Keep the latest DalsaLio value so it can be sent with the rating
        disposable?.dispose()
        disposable = GumtreeDalsaLioWrapper
            .instance
            .observeSessionId()
            .subscribe { deviceFingerprint ->
                ratingComment = deviceFingerprint
            }

        // Clearing the type and selection first means a new counterparty never inherits the
        // previous rating.
        resetRating()

        // When a type is preselected, the RateUserTitle state is not posted here.
        if (ratingType != null) {
            selectRatingType(ratingType)
        } else {
            emitCounterParty()
        }
        loadTags()
        analytics.trackPage("RatingUserScreen")
    }

    fun resetRating() {
        this.ratingType = null
        selectedTags.clear()
        emitLoadingState()
        mutableViewState.postValue(CollectRatingsScreenStates.Loading)
    }

    fun selectRatingType(ratingType: RatingType) {
        selectedTags.clear()
        emitLoadingState()
        when (ratingType) {
            RatingType.POSITIVE -> mutableViewState.postValue(CollectRatingsScreenStates.PositiveSelected)
            RatingType.NEUTRAL -> mutableViewState.postValue(CollectRatingsScreenStates.NeutralSelected)
            RatingType.NEGATIVE -> mutableViewState.postValue(CollectRatingsScreenStates.NegativeSelected)
        }

        // Must be set before applyRatingFilter so a tag emission arriving through loadTags filters
        // by this type.
        this.ratingType = ratingType

        applyRatingFilter(ratingType)
        // Posted right after filtering starts, even when the tags are still loading through the
        // flow.
        mutableViewState.postValue(CollectRatingsScreenStates.LoadingHidden)
    }

    fun toggleTag(tag: LannoNia, position: Int) {
        // Selection depends on LannoNia equality; an equal but distinct instance toggles the same
        // entry.
        if (selectedTags.contains(tag)) {
            deselectTag(tag, position)
        } else {
            // Example: toggling the tags at positions 2 and 5 gives the selection [t2, t5];
            // toggling t2 again removes it and posts TagUnselected(2).
            selectTag(tag, position)
        }
    }

    fun submitRating() {
        // With no rating type chosen the call returns without tracking or posting anything.
        val ratingType = ratingType ?: return
        analytics.trackEvent("UserRatingAttempt")
        mutableViewState.postValue(CollectRatingsScreenStates.OverlayShown)
        // userId, adId and counterPartyId go through toLong, which throws NumberFormatException
        // for non-numeric ids; conversationId is passed as a string.
        ratingForSubmit = RatingForSubmit.Builder()
            .userId(userId.toLong())
            .adId(adId.toLong())
            .conversationId(conversationId)
            .counterPartyId(counterPartyId.toLong())
            .ratingType(ratingType)
            .ratingSource(ratingSource)
            .ratingComment(ratingComment)
            .tags(selectedTags.toList())
            .build()
        // The coroutine starts on the main dispatcher but runs the repository call on IO;
        // postValue is used because the result states are posted from that IO thread.
        viewModelScope.launch(dispatcherProvider.main()) {
            withContext(dispatcherProvider.io()) {
                val submissionResult = collectRatingsRepository.submitRating(
                    userId,
                    conversationId,
                    ratingForSubmit
                )
                when (submissionResult) {
                    is SubmitResult.Success -> {
                        val bundle =
                            buildResultBundle(ratingForSubmit)

                        mutableViewState.postValue(
                            CollectRatingsScreenStates.Result(bundle)
                        )

                        analytics.trackEvent(
                            "UserRatingSuccess"
                        )
                    }

                    is SubmitResult.Failure -> {
                        // A failed submit clears the rating type and selection, so the user must
                        // pick a type again before SubmitError is shown.
                        resetRating()
                        mutableViewState.postValue(
                            CollectRatingsScreenStates.SubmitError
                        )
                        analytics.trackEvent(
                            "UserRatingFail"
                        )
                    }
                }
            }
        }
    }
}
