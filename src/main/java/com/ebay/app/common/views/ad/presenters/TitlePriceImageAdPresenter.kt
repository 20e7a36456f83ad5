/*
 * Binds an ad's title, thumbnail and price into an AdView and decides whether the view shows or
 * hides the ad's rated status. The rated-status check combines the local ratings config with a
 * rating permission fetched reactively. Each subscription goes into a CompositeDisposable, which
 * onDestroy clears once the lifecycle ends.
 */
package com.ebay.app.common.views.ad.presenters

import android.content.Context
import com.ebay.app.common.activities.LifecyclePresenter
import com.ebay.app.common.config.RatingsAndReviewsConfig
import com.ebay.app.common.models.ad.AdSimpleViewModel
import com.ebay.app.common.views.ad.AdView
import com.ebay.app.ratings.repositories.RatingPermissionRetriever
import io.reactivex.disposables.CompositeDisposable
import reactive.Disposer

/**
 * This class contains all the logic required for binding in the minimal data required for presenting an ad and
 * any functionality that is tightly coupled to display components.
 */
class TitlePriceImageAdPresenter @JvmOverloads constructor(
    private val view: AdView,
    private val ratingsAndReviewsConfig: RatingsAndReviewsConfig = RatingsAndReviewsConfig(),
    private val ratingPermissionRetriever: RatingPermissionRetriever = RatingPermissionRetriever.getInstance()
) : Disposer, LifecyclePresenter {
    private var adId: String? = null
    private var ratedText: String? = null
    /**
     * Holds the permission subscriptions so that onDestroy can release all of them at once.
     */
    override val disposables: CompositeDisposable = CompositeDisposable()

    init {
        lifecycle.addObserver(this)
    }

    /**
     * Does nothing while adId is null. If ratings are disabled or the ad is already rated, it
     * hides the status at once. Otherwise the permission result decides, and an error also hides
     * the status.
     */
    fun conditionallyDisplayRatedStatusForStoredInfo() {
        adId?.let { adIdNN ->
            if (ratingsAndReviewsConfig.isEnabled() && ratingsAndReviewsConfig.isRated(adIdNN).not()) {
                val disposable = ratingPermissionRetriever.getRatingPermission(adIdNN)
                    .subscribe(
                        { permission ->
                            if (permission.isPermitted) view.showRatedText(ratedText.orEmpty()) else view.hideRatedStatus()
                        },
                        { view.hideRatedStatus() }
                    )
                disposables.add(disposable)
            } else {
                view.hideRatedStatus()
            }
        }
    }

    override val context: Context
        get() = view.context

    /**
     * Each field is set only when present, so a null ad or a missing field leaves the value the
     * view already shows.
     */
    fun bindAd(ad: AdSimpleViewModel?) {
        ad?.adTitle?.let { view.setTitle(it) }
        ad?.adImageUrl?.let { view.setThumbnail(it) }
        ad?.adPrice?.let { view.setAdPrice(it) }
    }

    override fun onDestroy() {
        // Disposing first stops pending permission callbacks from updating the view after it is
        // destroyed.
        dispose()
        super<LifecyclePresenter>.onDestroy()
    }

    companion object {
        private val TAG = TitlePriceImageAdPresenter::class.java.simpleName
    }
}
