/*
 * Shows a circular profile image with an optional "plus" overlay. Setting a URL expands it through
 * ImageUrlBuilder and loads it through ActivityTracker, while a null URL turns the plus on.
 * Setting a drawable bypasses loading. The plus starts from the hasPlus XML attribute.
 */
package com.ebay.app.userAccount.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import ext.findActivity
import app.layoutbinding.UserProfileImageViewBinding
import com.ebay.app.R
import com.ebay.app.common.utils.ImageUrlBuilder
import images.ActivityTracker

/**
 * View to display a user's profile image
 */
class UserProfileImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    private val binding: UserProfileImageViewBinding = UserProfileImageViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Set the user image url and show the plus when the url is null
     */
    var userImageUrl: String? = null
        set(value) {
            val context = context
            // When the hosting activity is finishing or destroyed, the setter returns before
            // changing the field, the plus or the image.
            if (isActivityFinished(context)) {
                return // get out as soon as possible
            }

            // The stored value is the expanded URL, not the one passed in.
            field = if (value != null) ImageUrlBuilder(value).fullUrl else null
            hasPlus = (value == null)
            // The load runs even for null, with the circleCrop applied to the result.
            ActivityTracker.with(context)
                .load(field)
                .circleCrop()
                .into(binding.userProfileImageViewImage)
        }

    var image: Drawable? = null
        set(value) {
            field = value
            binding.userProfileImageViewImage.setImageDrawable(value)
        }

    var hasPlus: Boolean = false
        set(value) {
            field = value
            // Hidden uses GONE, so the overlay takes no space.
            binding.userProfileImageViewPlus.setVisibility(if (value) (View.VISIBLE) else (View.GONE))
        }

    init {
        context.obtainStyledAttributes(attrs, R.styleable.UserProfileImageView).let {
            // Defaults to false when the attribute is absent.
            hasPlus = it.getBoolean(R.styleable.UserProfileImageView_hasPlus, false)
            it.recycle()
        }
    }

    private fun isActivityFinished(context: Context) =
        context.findActivity()?.isFinishing == true ||
            context.findActivity()?.isDestroyed == true
}
