/*
 * Shows a profile detail row: an optional leading icon beside a descriptor view that holds a text
 * and up to four text icons. The values are read from XML styleable attributes once at
 * construction and can be changed later through the properties, each of which pushes its value
 * straight into the inflated child views.
 */
package com.ebay.app.userAccount.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.ebay.app.R
import databinding.ProfileDescriptorBinding

/**
 * Profile descriptor - a component that shows information about a user profile
 */
class ProfileDescriptorView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    // Kotlin runs property initializers and init blocks in source order, so the binding must stay
    // above the init block, whose setters already use it. Inflating with attachToRoot true makes
    // the layout this view's child.
    private val binding = ProfileDescriptorBinding.inflate(LayoutInflater.from(context), this, true)

    // Unlike the text properties, this one keeps its value, because updateIconView reads it back
    // to decide visibility.
    var icon: Drawable? = null
        set(value) {
            field = value
            updateIconView()
        }

    var textIcon1: Drawable? = null
        set(value) {
            binding.descriptor.setTextIcon1(value)
        }

    var textIcon2: Drawable? = null
        set(value) {
            binding.descriptor.setTextIcon2(value)
        }

    var textIcon3: Drawable? = null
        set(value) {
            binding.descriptor.setTextIcon3(value)
        }

    var textIcon4: Drawable? = null
        set(value) {
            binding.descriptor.setTextIcon4(value)
        }

    var text: String? = null
        set(value) {
            binding.descriptor.text = value
        }

    init {
        // Default style attribute and resource are both 0, so only values given in the XML tag
        // itself, or in a style set there, are read.
        val a = context.obtainStyledAttributes(attrs, R.styleable.ProfileDescriptorView, 0, 0)
        icon = a.getDrawable(R.styleable.ProfileDescriptorView_icon)
        textIcon1 = a.getDrawable(R.styleable.ProfileDescriptorView_textIcon1)
        textIcon2 = a.getDrawable(R.styleable.ProfileDescriptorView_textIcon2)
        textIcon3 = a.getDrawable(R.styleable.ProfileDescriptorView_textIcon3)
        textIcon4 = a.getDrawable(R.styleable.ProfileDescriptorView_textIcon4)
        text = a.getString(R.styleable.ProfileDescriptorView_text)
        // The TypedArray has to be recycled once, after the last read; reading from it after this
        // line is not allowed.
        a.recycle()
    }

    private fun updateIconView() {
        binding.iconView.apply {
            setImageDrawable(icon)
            // A null icon removes the icon view from layout (GONE, not INVISIBLE), so the
            // descriptor takes up the freed space.
            visibility = if (icon == null) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }
}
