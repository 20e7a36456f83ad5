/*
 * Drives the length indicator under the ad title field. In onStart it subscribes to the field's
 * text changes, waits until typing has paused for 150 ms, and passes each settled title length to
 * onLengthChanged. The subscription is kept in the inherited disposables. onLengthChanged compares
 * the new length with lastLength, so a band's range, colours and hint are set only when the length
 * moves into that band.
 */
package com.ebay.app.postAd.presenters

import Xd.a_2
import com.ebay.app.R
import com.ebay.app.common.extensions.subscribeSafely
import com.ebay.app.postAd.config.PostConfig
import com.ebay.app.postAd.views.PostAdTitleViewAu
import com.ebay.app.postAd.views.presenters.PostAdTitleViewPresenter
import java.util.concurrent.TimeUnit

/**
 * Presenter for [PostAdTitleViewAu] that updates the title length indicator.
 */
class PostAdTitleViewPresenterAu : PostAdTitleViewPresenter {
    private val titleView: PostAdTitleViewAu
    private val titleTextChangeObservable: a_2<CharSequence>
    private val postConfig: PostConfig

    /**
     * Length from the previous call; starting at 0 means the first title between 1 and the maximum
     * length sets its band.
     */
    private var lastLength = 0

    /**
     * JvmOverloads gives Java callers constructors that fall back to the view's own change stream
     * and to PostConfig.get().
     */
    @JvmOverloads
    constructor(
        viewAu: PostAdTitleViewAu,
        titleTextChangeObservable: a_2<CharSequence> = viewAu.getTitleTextChangeObservable(),
        defaultPostConfig: PostConfig = PostConfig.get()
    ) : super(viewAu) {
        this.titleView = viewAu
        this.titleTextChangeObservable = titleTextChangeObservable
        this.postConfig = defaultPostConfig
    }

    override fun onStart() {
        super.onStart()

        val changeDisposable = titleTextChangeObservable
            .debounce(150L, TimeUnit.MILLISECONDS, Jg.a_2.a())
            .subscribeSafely { text: CharSequence ->
                onTitleTextChanged(text)
            }

        disposables.add(changeDisposable)

        applyTitleLimits()
    }

    private fun onTitleTextChanged(title: CharSequence) {
        onLengthChanged(title.length)
    }

    fun onLengthChanged(length: Int) {
        // Reset back to default
        titleView.resetIndicator()
        titleView.hideIndicator()

        /*
         * Indicator ranges based on length of title
         * 0: 				no indicator
         * 1-10: 			0% - 33%
         * 11-20: 			33% - 67%
         * 21-max: 		    67% - 100%
         *
         */
        if (length == 0) {
            titleView.showTitleEmptyState()
            titleView.hideTitleError()
        } else if (length in 1..10 && (lastLength < 1 || lastLength >= 11)) {
            showShortLengthIndicator()
        } else if (length in 11..20 && (lastLength < 11 || lastLength >= 21)) {
            showMediumLengthIndicator()
        } else if (length in 21..postConfig.getMaxTitleLength() && lastLength < 21) {
            showGoodLengthIndicator()
        }

        // Stored for every length, including 0, so clearing the title and typing again re-enters
        // the short band.
        lastLength = length
    }

    private fun showShortLengthIndicator() {
        titleView.setLengthRange(0, 33)
        titleView.setIndicatorColors(R.color.PostAdTitleTooShortIndicator, R.color.PostAdTitleTooShortIndicatorBg)
        titleView.setIndicatorText(R.string.PostAdTitleTooShortHint)
    }

    private fun showMediumLengthIndicator() {
        titleView.setLengthRange(33, 67)
        titleView.setIndicatorColors(
            R.color.PostAdTitleMediumLengthIndicator,
            R.color.PostAdTitleMediumLengthIndicatorBg
        )
        titleView.setIndicatorText(R.string.PostAdTitleMediumLengthHint)
    }

    private fun showGoodLengthIndicator() {
        titleView.setLengthRange(67, 100)
        titleView.setIndicatorColors(
            R.color.PostAdTitleGoodLengthIndicator,
            R.color.PostAdTitleGoodLengthIndicatorBg
        )
        titleView.setIndicatorText(R.string.PostAdTitleGoodLengthHint)
    }
}
