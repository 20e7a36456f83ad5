/*
 * Loads a user's rating tags from the ratings cache and shows them in a collapsible list on a
 * TagsView. Each rating entry is paired with an icon resource. The full list goes to the expanded
 * view and its first three items to the collapsed view, and the see-more button appears only when
 * there are more than three. toggleExpanded switches between the two lists, and dispose clears the
 * subscription kept in disposables.
 */
package kh.presenter

import app.login.LoginManager
import app.ratings.RatingsCache
import reputation.RatingEntry
import reputation.RatingListItem
import reputation.RatingSummary
import io.reactivex.disposables.CompositeDisposable
import ratings.LannoNiaIcons

class RatingsPresenter(
    private val view: TagsView,
    private val userManager: LoginManager = LoginManager.getInstance(),
    private val ratingsRepository: RatingsCache = RatingsCache.getInstance()
) {

    private val ratingCalculator = LannoNiaIcons()
    private val disposables = CompositeDisposable()

    private fun ignoreError(e: Throwable) {}

    private fun calculateRatio(it: RatingEntry): Int {
        return ratingCalculator.getTagIconRes(it)
    }

    private fun hideRatings() {
        view.setOverallVisibility(false)
    }

    private fun showRatings(rating: RatingSummary?) {
        // A null summary or null ratings list becomes an empty list, which hides the section.
        val ratings = rating?.ratings?.map {
            RatingListItem(it, calculateRatio(it))
        }?.toMutableList() ?: mutableListOf()
        if (ratings.isEmpty()) {
            hideRatings()
        } else {
            view.setExpandedList(ratings)
            val collapsedRatings = mutableListOf<RatingListItem>()
            ratings.forEachIndexed { index: Int, item: RatingListItem ->
                if (index < 3) collapsedRatings.add(item)
            }
            view.setCollapsedList(collapsedRatings)
            view.setOverallVisibility(true)
            // Five ratings show three collapsed items plus the button; exactly three show all
            // three and no button.
            view.setSeeMoreButtonVisibility(ratings.size > 3)
        }
    }

    fun dispose() = disposables.clear()

    fun loadRatings(userId: String?) {
        if (userId.isNullOrEmpty()) {
            hideRatings()
        } else {
            // Load errors reach the second subscribe handler, which hides the section.
            val subscription = ratingsRepository.getRatingsForUser(userId)
                .doOnError { e -> ignoreError(e) }
                .subscribe(
                    { rating -> showRatings(rating) },
                    {
                        hideRatings()
                    }
                )
            disposables.add(subscription)
        }
    }

    /**
     * Starts collapsed, so the first toggle shows the expanded list and hides the collapsed one.
     */
    private var expanded = false

    fun toggleExpanded() {
        expanded = !expanded
        view.setCollapsedListVisibility(!expanded)
        view.setExpandedListVisibility(expanded)
        view.setButtonState(expanded)
    }
    interface TagsView {
        fun setExpandedList(ratings: List<RatingListItem>)
        fun setExpandedListVisibility(visible: Boolean)
        fun setCollapsedList(positiveRatings: List<RatingListItem>)
        fun setCollapsedListVisibility(visible: Boolean)
        fun setButtonState(expanded: Boolean)
        fun setSeeMoreButtonVisibility(visible: Boolean)
        fun setOverallVisibility(visible: Boolean)
    }

}
