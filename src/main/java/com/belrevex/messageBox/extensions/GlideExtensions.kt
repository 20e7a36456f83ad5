/*
 * Loads URLs into an ImageView through Glide, keeping the requested URL in a view tag so a repeat
 * call for that URL is skipped.
 */
package com.belrevex.messageBox.extensions

import android.app.Activity
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.belrevex.messageBox.R

internal fun ImageView.clear() {
    getRequestManager()?.clear(this)
    setImageDrawable(null)
    setTag(R.id.mb_id_loadingImageTag, null)
}

/**
 * Returns null when the hosting Activity is finishing or destroyed, or when Glide throws
 * IllegalArgumentException, and callers then skip Glide.
 */
fun ImageView.getRequestManager(): RequestManager? {
    val activity = context as? Activity
    if (activity != null && (activity.isFinishing || activity.isDestroyed))
        return null

    return try {
        Glide.with(this)
    } catch (e: IllegalArgumentException) {
        null
    }
}

internal fun ImageView.loadImageIfNotAlreadyLoading(
    url: String,
    options: RequestOptions = RequestOptions(),
    with: RequestManager.() -> RequestBuilder<*> = { asDrawable() }
) {
    // clear() resets this tag, which lets the same URL load again.
    if (getTag(R.id.mb_id_loadingImageTag) != url) {
        setTag(R.id.mb_id_loadingImageTag, url)
        getRequestManager()
            ?.applyDefaultRequestOptions(options)
            ?.with()
            ?.load(url)
            ?.into(this)
    }
}
