/*
 * Caps how tall this LinearLayout can be measured. updateMaxHeight takes the height of the
 * activity window's visible display frame minus 64dp, and the maxHeight setter then requests a new
 * layout pass. onMeasure rewrites the incoming height spec so the children are measured within
 * that limit. A negative maxHeight, such as the default -1, leaves measuring unchanged.
 */
package com.ebay.app.common.views

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.LinearLayout
import com.ebay.app.common.utils.AppFormatUtils
import com.ebay.app.common.utils.UiUtils

class MaxHeightLinearLayout : LinearLayout {

    var maxHeight: Int = -1
        set(value) {
            field = value
            requestLayout()
        }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun updateMaxHeight() {
        val rectangle = Rect()
        AppFormatUtils.getActivity(context).window.decorView.getWindowVisibleDisplayFrame(rectangle)
        // For example, if the visible frame runs from top 0 to bottom 1920px and 64dp converts to
        // 168px, maxHeight becomes 1752.
        this.maxHeight = (rectangle.bottom - rectangle.top) - UiUtils.dpToPxFromContext(context, 64)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightSpec = heightMeasureSpec;
        if (maxHeight >= 0) {
            val specSize = MeasureSpec.getSize(heightMeasureSpec)
            val specMode = MeasureSpec.getMode(heightMeasureSpec)
            when (specMode) {
                MeasureSpec.EXACTLY -> {
                    heightSpec = MeasureSpec.makeMeasureSpec(Math.min(specSize, maxHeight), MeasureSpec.EXACTLY)
                }
                // An unbounded parent spec becomes AT_MOST maxHeight, so the layout can still wrap
                // its content but can never grow past the cap.
                MeasureSpec.UNSPECIFIED -> {
                    heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
                }
                MeasureSpec.AT_MOST -> {
                    heightSpec = MeasureSpec.makeMeasureSpec(Math.min(specSize, maxHeight), MeasureSpec.AT_MOST)
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightSpec)
    }
}
