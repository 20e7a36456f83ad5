/*
 * Banner view that shows a blast's title, icon and call-to-action and hands its logic to a
 * BlastPresenter, which it creates and attaches during construction. The presenter drives the view
 * through the BlastView callbacks, and taps on the banner or the close button are routed back to
 * the presenter. Closing is animated: playCollapseAnimation shrinks the height to zero and then
 * calls presenter.hide. Visibility changes go into one BehaviorSubject in the companion object,
 * which every banner instance shares.
 */
package com.ebay.app.blast

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.FrameLayout
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ebay.app.R
import databinding.PushBlastBannerBinding
import imageloader.GlideApp
import io.reactivex.subjects.BehaviorSubject

class PushBlastBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), BlastPresenter.BlastView {


    /**
     * To publish updates to the subscriber and/or trigger listeners
     */
    override fun publishVisibility(show: Boolean) {
        // The subject is static, so emissions from any banner go to the same stream, and a new
        // subscriber receives the last value.
        visibilitySubject.onNext(show)
    }

    private val binding: PushBlastBannerBinding =
        PushBlastBannerBinding.inflate(LayoutInflater.from(context), this, true)
    private var presenter: BlastPresenter = BlastPresenter(this)

    init {
        // attach is called from init, which runs after binding and presenter are initialized
        // because they are declared above it.
        attachPresenter()
    }

    private fun attachPresenter() {
        presenter.attach(context)
    }

    override fun openBlastActivity() {
        context.startActivity(Intent(context, PushBlastActivity::class.java))
    }

    override fun playCollapseAnimation() {
        startAnimation(collapseAnimation)
    }

    private val collapseAnimation: Animation
        get() {
            // The height is read once when the getter runs, and each access builds a new
            // animation.
            val finalHeight = measuredHeight

            val mAnimation: Animation = object : Animation() {
                override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                    super.applyTransformation(interpolatedTime, t)
                    // The height shrinks linearly from its starting value. For example, with 120
                    // px and interpolatedTime 0.5 it is 120 - 60 = 60, and it reaches 0 at 1.0.
                    layoutParams.height = finalHeight - (finalHeight * interpolatedTime).toInt()
                    requestLayout()
                }

                override fun willChangeBounds(): Boolean {
                    return true
                }
            }
            mAnimation.duration = 200
            mAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                // The presenter is told to hide only after the height has reached zero.
                override fun onAnimationEnd(animation: Animation) {
                    presenter.hide()
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            return mAnimation
        }

    override fun getSharedPrefs(): SharedPreferences {
        return context.getSharedPreferences("EbayPrefs", Context.MODE_PRIVATE)
    }

    override fun hide() {
        visibility = View.GONE
    }

    override fun setCTAButton(buttonLabel: String) {
        binding.ctaButton.text = buttonLabel
    }

    override fun setIcon(iconURL: String) {
        GlideApp.with(this)
            .load(iconURL)
            .diskCacheStrategy(DiskCacheStrategy.e)
            .X0()
            .placeholder(R.drawable.ic_blast_place_holder)
            .into(binding.thumbnail)
    }

    override fun setMainLayoutClickListener() {
        setOnClickListener { presenter.openBlastActivity() }
    }

    override fun setOnCloseListener() {
        binding.closeButton.setOnClickListener { presenter.closeBlastActivity() }
    }

    override fun setTitle(title: String) {
        binding.title.text = title
    }

    override fun show() {
        visibility = View.VISIBLE
    }

    companion object {
        private val visibilitySubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
    }
}
