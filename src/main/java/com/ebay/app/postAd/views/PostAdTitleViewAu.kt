package com.ebay.app.postAd.views

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import aupresenters.PostAdTitlePresenter
import presenters.TitlePresenter

/**
 * This is the PostAd title view class
 */

class PostAdTitleViewAu @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    style: Int = 0
) : BaseTitleView(context, attrs, style) {
    /**
     * The presenter is built on first access rather than when the view is constructed.
     */
    override val presenter: TitlePresenter by lazy { PostAdTitlePresenter(this) }

    /**
     * Both getters read the binding on each call instead of caching the views.
     */
    private val titleLengthIndicator: ProgressBar get() = binding.titleLengthIndicatorView
    private val titleLengthIndicatorHint: TextView get() = binding.titleLengthIndicatorHintText

    fun showTitleLengthIndicator() {
        titleLengthIndicator.visibility = View.VISIBLE
    }

    fun setIndicatorText(charLeftResource: Int) {
        titleLengthIndicatorHint.setText(charLeftResource)
    }

    fun showTitleLengthIndicatorHint() {
        titleLengthIndicatorHint.visibility = View.VISIBLE
    }

    /**
     * Worked cases for the title-length bar. With progress 30, setProgress(0, 60) animates from 0
     * up to 60, restarting at minValue rather than at 30. With progress 60, setProgress(0, 40)
     * animates from 60 down to 40. When progress already equals maxValue, nothing happens.
     */
    fun setProgress(minValue: Int, maxValue: Int) {
        // If current progress is less than new maxValue, it will grow progress from start value. If current progress
        // is bigger than max new maxValue, it will decrease progress from current progress to new maxValue
        if (titleLengthIndicator.progress < maxValue) {
            val animation = ObjectAnimator.ofInt(
                titleLengthIndicator,
                "progress",
                minValue,
                maxValue
            )
            // Each animation runs for 500 ms and slows toward its end.
            animation.duration = 500
            animation.interpolator = DecelerateInterpolator()
            animation.start()
        } else if (titleLengthIndicator.progress > minValue && titleLengthIndicator.progress > maxValue) {
            val animation = ObjectAnimator.ofInt(
                titleLengthIndicator,
                "progress",
                titleLengthIndicator.progress,
                maxValue
            )
            animation.duration = 500
            animation.interpolator = DecelerateInterpolator()
            animation.start()
        }
    }

    fun setProgressColor(progressColor: Int, progressAreaColor: Int) {
        // The cast throws unless the progress drawable is a LayerDrawable. Layer 0 is tinted as
        // the background and layer 1 as the progress.
        val layers = titleLengthIndicator.progressDrawable as LayerDrawable

        // Apply your desired colors to your progress layers
        val progressBackgroundDrawable = layers.getDrawable(0)
        val progressDrawable = layers.getDrawable(1)
        // Both arguments are color resource IDs resolved here. SRC_IN keeps each layer's shape and
        // replaces its color.
        progressBackgroundDrawable.setColorFilter(
            ContextCompat.getColor(context, progressAreaColor),
            PorterDuff.Mode.SRC_IN
        )
        progressDrawable.setColorFilter(
            ContextCompat.getColor(
                context,
                progressColor
            ), PorterDuff.Mode.SRC_IN
        )
    }

    fun resetTitleLengthIndicator() {
        // Animates down to 0 only if progress is above 0, and the bar is hidden at once, while
        // that animation may still be running.
        setProgress(0, 0)
        titleLengthIndicator.visibility = View.GONE
    }

    fun hideTitleLengthIndicatorHint() {
        titleLengthIndicatorHint.visibility = View.GONE
    }
}
