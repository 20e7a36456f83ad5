/*
 * Handles load events for the image-gallery ad and hands the ad view to the gallery adapter once
 * an ad loads. The view lives in a Ref.ObjectRef shared with the caller, so the listener reads
 * whatever element it holds at callback time. On failure it clears the fragment's image-ad flag
 * and logs the details. A request event changes nothing.
 */
package com.ebay.app.domain.vip.ui.views

import ads.AdLoadListener
import gallery.ImageGalleryAdapter
import logging.AppLogger
import android.view.View
import android.widget.LinearLayout
import com.velderex.mad.providers.AdProvidersTypes
import kotlin.jvm.internal.Ref

class VipImageAdLoadListener(
    private val viewRef: Ref.ObjectRef<View>,
    private val fragment: VipAdFragment,
) : AdLoadListener {
    override fun onAdFailed(
        adType: AdProvidersTypes?,
        name: String,
        position: Int,
        errorMessage: String,
        hasBackfill: Boolean,
    ) {
        // The flag is cleared before logging. If adType is null, string concatenation writes
        // "null" for the type.
        fragment.setImageAdLoaded(false)
        AppLogger.Companion.error(
            "Error loading VIP image MAD sdk ad: " +
                adType?.type +
                ", name = " +
                name +
                ", position = " +
                position +
                ", " +
                errorMessage,
        )
    }

    override fun onAdLoaded(
        adType: AdProvidersTypes?,
        name: String,
        position: Int,
    ) {
        // Nothing happens if the ref holds null when the load event arrives.
        viewRef.element?.let { adsView ->
            adsView.layoutParams =
                LinearLayout.LayoutParams(-2, -2).apply {
                    weight = 1.0f
                    gravity = 1
                }

            // This step is skipped if the binding, recycler or adapter is null, or if the adapter
            // is not an ImageGalleryAdapter. It passes viewRef.element read again here, not the
            // captured adsView.
            fragment.binding
                ?.imageRecyclerView
                ?.adapter
                ?.let { it as? ImageGalleryAdapter }
                ?.setAdView(viewRef.element)
        }
    }

    /**
     * Requests are ignored; only the loaded and failed outcomes change state.
     */
    override fun onAdRequested(
        adType: AdProvidersTypes?,
        name: String,
        position: Int,
    ) {
    }
}
