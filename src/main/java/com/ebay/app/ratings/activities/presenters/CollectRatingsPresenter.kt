/*
 * Drives the rate-the-other-party screen: it loads the full tag list on construction, and each
 * rating-type choice narrows that list to the tags carrying that type. Every choice first resets
 * the tag selection and view, then switches the positive, neutral or negative panels and shows the
 * filtered tags. Tag clicks toggle membership in selectedTags and mirror it on the view by list
 * position. Back and dismiss both cancel: they drop every pending subscription, send a cancel
 * event and finish the activity. All subscriptions share one CompositeDisposable, so a cancel
 * stops callbacks that would otherwise touch the view afterwards.
 */
package com.ebay.app.ratings.activities.presenters

import com.ebay.app.ratings.models.RatingType
import com.ebay.app.ratings.repositories.RatingTagsRepository
import com.velderex.analytics.AnalyticsBuilder
import io.reactivex.disposables.CompositeDisposable
import modules.HomeFeedAd
import ratings.LannoNia

/**
 * Presenter for collect ratings.
 */
class CollectRatingsPresenter(
    private val view: CollectRatingsView,
    private val parentActivity: String,
    private val conversationId: String? = null,
    private val counterPartyDisplayName: String,
    private val counterPartyImageUrl: String?,
    private val ratingTagsRepository: RatingTagsRepository = RatingTagsRepository.getInstance(),
    private val gumtreeModuleInitializer: HomeFeedAd = HomeFeedAd(),
    private val analytics: AnalyticsBuilder = AnalyticsBuilder(),
    private val disposables: CompositeDisposable = CompositeDisposable()
) {
    /**
     * Null until applyRatingType runs, and set back to null by resetSelection.
     */
    private var selectedRatingType: RatingType? = null
    private var loggedInUserId: String? = null
    /**
     * Unfiltered tags from the repository; a failed load is ignored and leaves this empty, and
     * populateTags then loads again.
     */
    private val allTags = mutableListOf<LannoNia>()
    /**
     * A set, so selecting a tag twice keeps one entry, and membership follows LannoNia equality.
     */
    private val selectedTags: MutableSet<LannoNia> = mutableSetOf()
    /**
     * The tags currently shown; the positions passed to toggleTag refer to this list as the view
     * renders it.
     */
    private val filteredTags = mutableListOf<LannoNia>()

    /**
     * Interface to be implemented by a class to render to the user.
     */
    interface CollectRatingsView {
        fun finishActivity()
        fun dismiss()
        fun showTags(ratingsTags: List<LannoNia>)
        fun refreshTags()
        fun showReviewsPrompt()
        fun showNeutralTags()
        fun hideNeutralTags()
        fun showNegativeTags()
        fun hideNegativeTags()
        fun showPositiveTags()
        fun hidePositiveTags()
        fun clearTagSelection()
        fun showCounterPartyName(userName: String)
        fun setPositiveSelected()
        fun setNeutralSelected()
        fun setNegativeSelected()
        fun hideRatingsPanel()
        fun clearRatingButtons()
        fun hideProgress()
        fun unselectTagView(position: Int)
        fun selectTagView(position: Int)
        fun hideTagsList()
        fun showMissingConversation()
    }

    /**
     * Both subscriptions start at construction, so the tags are usually in allTags before the user
     * picks a rating type.
     */
    init {
        /*
            The tags are loaded as soon as the presenter is created.
          */
        disposables.add(ratingTagsRepository.getAllTags().subscribe({ tags ->
            allTags.clear()
            allTags.addAll(tags)
        }, { }))
        disposables.add(
            gumtreeModuleInitializer.observeLoggedInUserId().subscribe(
                { userId ->
                    loggedInUserId = userId
                },
                { }
            )
        )
    }

    fun onBackPressed() {
        cancelRating()
    }

    fun onDismiss() {
        cancelRating()
    }

    private fun resetView() {
        view.clearRatingButtons()
        view.hideTagsList()
        view.hideProgress()
        view.clearTagSelection()
    }

    private fun showCounterPartyName() {
        view.showCounterPartyName(counterPartyDisplayName)
        view.showReviewsPrompt()
    }

    private fun cancelRating() {
        // Cleared first, so a tag or user-id load still in flight cannot update the view during or
        // after teardown; clear() also leaves the container usable.
        disposables.clear()
        view.dismiss()
        resetView()
        analytics.sendEvent("UserRatingCancel")
        view.finishActivity()
    }

    /**
     * Handler when user clicks on a assessment type button.
     */
    fun onRatingSelected(ratingType: RatingType?) {
        // Every choice starts from a blank state, including a repeat of the current type, which
        // also drops any selected tags.
        resetSelection()

        if (ratingType == null) {
            // A null type means no rating is chosen, so the screen falls back to the name and
            // prompt.
            showCounterPartyName()
        } else {
            applyRatingType(ratingType)
        }
    }

    private fun filterTagsByRating(ratingType: RatingType) {
        // Tags whose ratingTypes is null never match; for example, with A(POSITIVE, NEUTRAL),
        // B(NEGATIVE) and C(null), POSITIVE yields [A].
        val ratingsTags = allTags.filter { tag ->
            tag.ratingTypes?.contains(ratingType) ?: false
        }.toSet()
        filteredTags.clear()
        filteredTags.addAll(ratingsTags.toList())
        view.showTags(filteredTags)
    }

    fun resetSelection() {
        selectedRatingType = null
        selectedTags.clear()

        resetView()
        // This runs after resetView, so the ratings panel stays hidden until a rating type is
        // applied again.
        view.hideRatingsPanel()
    }

    fun applyRatingType(ratingType: RatingType) {
        selectedTags.clear()
        resetView()

        // Each branch marks one button, shows its own tag group and hides the other two.
        when (ratingType) {
            RatingType.POSITIVE -> {
                view.setPositiveSelected()
                view.showPositiveTags()
                view.hideNeutralTags()
                view.hideNegativeTags()
            }
            RatingType.NEUTRAL -> {
                view.setNeutralSelected()
                view.showNeutralTags()
                view.hidePositiveTags()
                view.hideNegativeTags()
            }
            RatingType.NEGATIVE -> {
                view.setNegativeSelected()
                view.showNegativeTags()
                view.hidePositiveTags()
                view.hideNeutralTags()
            }
        }
        // Stored before the tags are populated, so the selected type is already set when the
        // filtered tags arrive.
        this.selectedRatingType = ratingType

        populateTags(ratingType)

        view.refreshTags()
    }

    /**
     * Handler when user clicks on a tag.
     */
    fun toggleTag(tag: LannoNia, position: Int) {
        // Membership uses LannoNia equality, so an equal tag at another position also counts as
        // selected.
        if (selectedTags.contains(tag)) {
            deselectTag(tag, position)
        } else {
            selectTag(tag, position)
        }
    }

    private fun deselectTag(tag: LannoNia, position: Int) {
        selectedTags.remove(tag)
        view.unselectTagView(position)
    }

    private fun selectTag(tag: LannoNia, position: Int) {
        selectedTags.add(tag)
        view.selectTagView(position)
    }

    private fun populateTags(ratingType: RatingType) {
        selectedTags.clear()

        // The list is filled in the init block; load it here if it is still empty
        if (allTags.isEmpty()) {
            // The tags loaded here are filtered for the ratingType captured at call time, even if
            // the user has picked another type since.
            disposables.add(ratingTagsRepository.getAllTags().subscribe({ tags ->
                allTags.clear()
                allTags.addAll(tags)
                filterTagsByRating(ratingType)
            }, { }))
        } else {
            filterTagsByRating(ratingType)
        }
    }

    /**
     * Resets the selection and shows the missing conversation state when no conversationId is given.
     */
    fun onMissingConversation() {
        // With a conversation id present this does nothing.
        if (conversationId == null) {
            resetSelection()
            view.showMissingConversation()
        }
    }
}
