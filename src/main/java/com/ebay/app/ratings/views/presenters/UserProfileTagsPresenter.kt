/*
 * Loads a user's badge rating, scores each of its tags, and drives a View that shows either a
 * short list of up to three tags or the full list, with a see-more toggle between them. Ratings
 * arrive through the repository's stream: a successful result goes to showRatings, while an error
 * or a result with no tags hides the whole section. The expanded flag is the only mutable UI state
 * and is flipped by toggleExpanded. Subscriptions collect in one composite that dispose() clears,
 * so dispose should be called when the view goes away.
 */
package com.ebay.app.ratings.views.presenters

import scoring.RatingScorer
import ratingmodels.BadgeRating
import ratingmodels.LannoNia
import ratingmodels.RatingWithScore
import com.ebay.app.ratings.repositories.RatingsRepository
import io.reactivex.disposables.CompositeDisposable
import users.UserManager

class UserProfileTagsPresenter(
    private val view: View,
    private val userManager: UserManager = UserManager.getInstance(),
    private val ratingsRepository: RatingsRepository = RatingsRepository.getInstance()
) {

    interface View {
        fun showUserProfile(userId: String)
        fun setExpandedList(ratings: List<RatingWithScore?>)
        fun setCollapsedList(ratings: List<RatingWithScore?>)
        fun setOverallVisibility(shouldShow: Boolean)
        fun setExpandedListVisibility(shouldShow: Boolean)
        fun setCollapsedListVisibility(shouldShow: Boolean)
        fun setButtonState(isExpanded: Boolean)
        fun setSeeMoreButtonVisibility(shouldShow: Boolean)
    }

    private val disposables: CompositeDisposable = CompositeDisposable()
    private var expanded = false
    private val ratingScorer = RatingScorer()

    /**
     * A null or empty id hides the section without any request. Each call with an id adds another
     * subscription, and earlier ones stay active until dispose.
     */
    fun display(userId: String?) {
        if (userId.isNullOrEmpty()) {
            hideOverall()
        } else {
            val subscription = ratingsRepository.getRatings(userId)
                .doOnError { }
                .subscribe(
                    { showRatings(it) },
                    { hideOverall() }
                )
            disposables.add(subscription)
        }
    }

    /**
     * The collapsed and expanded lists are always set to opposite visibilities. Starting from
     * false, the first call shows the expanded list and hides the collapsed one.
     */
    fun toggleExpanded() {
        expanded = !expanded
        view.setCollapsedListVisibility(!expanded)
        view.setExpandedListVisibility(expanded)
        view.setButtonState(expanded)
    }

    /**
     * When no one is logged in, the section is hidden rather than loaded.
     */
    fun refresh() {
        if (userManager.isLoggedIn()) {
            view.showUserProfile(userManager.getUserId())
        } else {
            view.setOverallVisibility(false)
        }
    }

    /**
     * clear cancels the held subscriptions but keeps the composite usable, so display can still be
     * called afterwards.
     */
    fun dispose() {
        disposables.clear()
    }

    /**
     * A null rating or null tags become an empty list, which hides the section. With 5 tags, the
     * expanded list gets all 5, the collapsed list the first 3, and see-more is shown. With
     * exactly 3 tags, see-more is hidden.
     */
    private fun showRatings(rating: BadgeRating?) {
        val tags = rating?.getTags()
        val withScore = tags?.let { list ->
            list.map { RatingWithScore(it, scoreOf(it)) }
        } ?: emptyList()
        when {
            withScore.isEmpty() -> hideOverall()
            else -> {
                view.setExpandedList(withScore)
                view.setCollapsedList(withScore.take(3))
                view.setOverallVisibility(true)

                view.setSeeMoreButtonVisibility(withScore.size > 3)
            }
        }

    }

    private fun hideOverall() {
        view.setOverallVisibility(false)
    }

    private fun scoreOf(tag: LannoNia):Int{
        return ratingScorer.score(tag);
    }
}
