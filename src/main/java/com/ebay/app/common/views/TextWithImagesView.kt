/*
 * Shows optional text followed by up to four inline icons, each drawn as an ImageSpan inside the
 * TextView. Every property setter rebuilds the whole spanned text and applies it. Because of this,
 * each assignment in the constructor triggers a full refresh. buildSpannedText appends the text
 * and then each non-null icon through createIconSpan. createIconSpan puts a comma before each icon
 * and can add a line break before the first icon.
 */
package com.ebay.app.common.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.widget.TextView

import com.ebay.app.R
import com.ebay.app.common.utils.UiUtils

class TextWithImagesView : TextView {
    var text: String? = null
        set(value) {
            field = value
            refreshText()
        }
    var textIcon1: Drawable? = null
        set(value) {
            field = value
            refreshText()
        }
    var textIcon2: Drawable? = null
        set(value) {
            field = value
            refreshText()
        }
    var textIcon3: Drawable? = null
        set(value) {
            field = value
            refreshText()
        }
    var textIcon4: Drawable? = null
        set(value) {
            field = value
            refreshText()
        }
    var imagesOnNewLine: Boolean = false
        set(value) {
            field = value
            refreshText()
        }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(
        context,
        attrs,
        defStyle
    ) {
        // Each assignment below goes through its setter, so the text is rebuilt once per
        // attribute.
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.TextWithImagesView)
            this.text = a.getString(R.styleable.TextWithImagesView_text)
            this.textIcon1 = a.getDrawable(R.styleable.TextWithImagesView_textIcon1)
            this.textIcon2 = a.getDrawable(R.styleable.TextWithImagesView_textIcon2)
            this.textIcon3 = a.getDrawable(R.styleable.TextWithImagesView_textIcon3)
            this.textIcon4 = a.getDrawable(R.styleable.TextWithImagesView_textIcon4)
            this.imagesOnNewLine = a.getBoolean(R.styleable.TextWithImagesView_imagesOnNewLine, false)
            // The TypedArray must be recycled after its values are read.
            a.recycle()
        } else {
            // With no attributes, imagesOnNewLine is not assigned and stays false.
            this.text = null
            this.textIcon1 = null
            this.textIcon2 = null
            this.textIcon3 = null
            this.textIcon4 = null
        }
    }

    private fun createIconSpan(index: Int, icon: Drawable): Spannable {
        // Index 0 is the first non-null icon, not necessarily textIcon1. For example, text "Hi"
        // with two icons and imagesOnNewLine gives "Hi,\n" + image + ", " + image.
        val s = SpannableString(if (index == 0 && imagesOnNewLine) ",\n s" else ", s")

        // Scale the icon to a fixed height of 14, keeping its aspect ratio
        val iconSize = UiUtils.dpToPx(14, resources)
        // Width is scaled by integer division. An icon with intrinsic size 28×14, scaled to a 42px
        // height, gets a width of 28*42/14 = 84.
        icon.setBounds(0, 0, icon.intrinsicWidth * iconSize / icon.intrinsicHeight, iconSize)
        val span = ImageSpan(icon)
        // Replace the trailing placeholder character with the image
        s.setSpan(span, s.length - 1, s.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return s
    }

    private fun buildSpannedText(): Spannable{
        val builder = SpannableStringBuilder()
        if (text != null) {
            builder.append(SpannableString(text))
        }
        // mapNotNull drops null icons but keeps their order, so the remaining icons are renumbered
        // from 0.
        arrayOf(textIcon1, textIcon2, textIcon3, textIcon4)
            .mapNotNull { it }
            .forEachIndexed { i, icon ->
                builder.append(createIconSpan(i, icon))
            }
        return builder
    }

    private fun refreshText() {
        // Calls TextView's setText with the spanned result, replacing whatever text was shown
        // before.
        setText(buildSpannedText())
    }
}
