/*
 * A description view that installs its own presenter and extra helper-text padding.
 */
package com.ebay.app.postAd.views

import android.content.Context
import android.util.AttributeSet
import aupresenters.PostAdDescriptionPresenter
import utils.DisplayUtils

class PostAdDescriptionViewAu @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    style: Int = 0
) : BaseDescriptionView(context, attrs, style) {
    init {
        presenter = PostAdDescriptionPresenter(this)
        // Adds a 5 dp top padding, converted to pixels, above the helper text.
        descriptionText.setHelperTextPaddingTop(DisplayUtils.dpToPx(this, 5))
    }
}
