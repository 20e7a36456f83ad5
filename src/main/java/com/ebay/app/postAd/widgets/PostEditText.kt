/*
 * Styles a MaterialEditText for the post-ad form when it is built. It adds padding below the
 * floating label, hides the underline and error text, applies a custom hint color and sets an
 * accent typeface.
 */
package com.ebay.app.postAd.widgets

import android.content.Context
import android.util.AttributeSet
import com.ebay.app.R
import com.ebay.app.common.widgets.MaterialEditText
import config.AppConfig

class PostEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    style: Int = 0
) : MaterialEditText(context, attrs, style) {

    init {
        setExtraBottomPaddingForFloatingLabel(resources.getDimensionPixelOffset(R.dimen.postad_spoke_label_floating_label_bottom_padding))
        setHideUnderline(true)
        setHideErrorText(true)
        baseHintTextColor = resources.getColor(R.color.post_label_views_hint_color)
        setUseCustomHintTextColor(true)
        // The typeface comes from the app-wide AppConfig singleton, so the field uses whatever
        // accent font the current configuration supplies.
        val typeface = AppConfig.Companion.getInstance().getTypefaces().getAccentTypeface(getContext())
        accentTypeface = typeface
    }
}
