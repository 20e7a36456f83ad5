/*
 * Lays out as a square sized by its height, because the height constraint is applied to both width
 * and height.
 */
package com.velderex.uicomponents.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class SquareHFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(heightMeasureSpec, heightMeasureSpec) // Use height as base for width
    }
}
