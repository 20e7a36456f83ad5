/*
 * Lays out its child buttons either side by side at a fixed height, or stacked vertically with
 * wrapped height, and decides which once, just before the first draw. The pre-draw listener
 * compares each child's width with a threshold and picks a layout. It then reorders the known
 * buttons so the positive or done button is on top when stacked and last when side by side. The
 * bar starts vertical, and the width check relies on that.
 */
package com.ebay.app.domain.refine.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import com.velderex.uicomponents.R
import app.ui.dpToPx

class BottomButtonBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Height used when side by side. While the stored value is 0 it is read from the button-bar
     * dimension and cached, so a nonzero assignment overrides it and assigning 0 brings the
     * resource value back.
     */
    var unStackedHeight = 0
        get() {
            if (field == 0) {
                field = context.resources.getDimensionPixelSize(R.dimen.material_button_bar_height)
            }
            return field
        }

    init {
        this.orientation = VERTICAL
        registerStackListener()
    }

    private fun registerStackListener() {
        viewTreeObserver.addOnPreDrawListener(
            object : ViewTreeObserver.OnPreDrawListener {
                // Runs on the first pre-draw only, because it unregisters itself. Returning false
                // cancels that frame, so the new orientation and height are what gets drawn.
                override fun onPreDraw(): Boolean {
                    if (hasWideVisibleChild()) {
                        applyStackedLayout(childCount)
                    } else {
                        applyUnstackedLayout(childCount)
                    }
                    viewTreeObserver.removeOnPreDrawListener(this)
                    return false
                }
            }
        )
    }

    /**
     * When BottomButtonBar is STACKED we want the positive button to appear ABOVE
     * the neutral button [R.id.dialog_button_neutral].
     *
     * When UNSTACKED, the neutral button is placed before the positive button.
     */
    private fun updateButtonOrder(childCount: Int) {
        // Child counts other than 2 or 3 leave the order as it is. With 3 buttons, the remaining
        // child ends at index 2 when stacked and at index 0 when side by side.
        when (childCount) {
            2 -> {
                val refine = findViewById<View>(com.ebay.app.domain.refine.R.id.done)
                removeView(refine)
                if (orientation == VERTICAL) {
                    addView(refine, 0)
                } else {
                    addView(refine, 1)
                }
            }
            3 -> {
                val neutralButton = findViewById<View>(R.id.dialog_button_neutral)
                val posButton = findViewById<View>(R.id.dialog_button_positive)

                removeView(neutralButton)
                removeView(posButton)

                if (orientation == VERTICAL) {
                    addView(posButton, 0)
                    addView(neutralButton, 1)
                } else {
                    addView(neutralButton, 1)
                    addView(posButton, 2)
                }
            }
        }
    }

    private fun hasWideVisibleChild(): Boolean {
        // Example: for a 1000 px bar with dpToPx(40) giving 120, the threshold is (1000 - 120) / 2
        // = 440, so any shown child wider than 440 px forces stacking.
        val threshold = (width - context.dpToPx(40)) / 2
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            if (view.isShown && view.width > threshold && orientation == VERTICAL) {
                return true
            }
        }
        return false
    }

    private fun applyStackedLayout(childCount: Int) {
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        orientation = VERTICAL
        updateButtonOrder(childCount)
    }

    private fun applyUnstackedLayout(childCount: Int) {
        layoutParams.height = unStackedHeight
        orientation = HORIZONTAL
        updateButtonOrder(childCount)
    }
}
