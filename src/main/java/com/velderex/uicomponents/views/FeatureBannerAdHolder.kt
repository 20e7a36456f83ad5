/*
 * Puts an inflated banner layout inside a FrameLayout and gives callers its TextView, so they set
 * the banner's text and style directly.
 */
package com.velderex.uicomponents.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import app.binding.FeatureBannerBinding

class FeatureBannerAdHolder @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val binding = FeatureBannerBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The getter returns the same view on each call, because the binding is created only once.
     */
    val featureBanner: TextView get() = binding.featureBanner
}
