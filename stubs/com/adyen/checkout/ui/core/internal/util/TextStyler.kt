// Stand-in for the unserved Adyen Checkout SDK: applies a text appearance style to a TextView, taking the style's text from the localized context.
package com.adyen.checkout.ui.core.internal.util

import android.content.Context
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.core.widget.TextViewCompat

object TextStyler {
    fun applyStyle(view: TextView, @StyleRes style: Int, localizedContext: Context) {
        TextViewCompat.setTextAppearance(view, style)
        val attributes = localizedContext.obtainStyledAttributes(style, intArrayOf(android.R.attr.text))
        try {
            attributes.getText(0)?.let { view.text = it }
        } finally {
            attributes.recycle()
        }
    }
}
