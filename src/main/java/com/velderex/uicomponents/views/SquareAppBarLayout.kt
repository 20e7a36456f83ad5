/*
 * An app bar that is always measured as a square.
 */
package com.velderex.uicomponents.views

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.appbar.AppBarLayout

class SquareAppBarLayout @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : AppBarLayout(context, attrs, defStyleAttr) {

	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		// Passing the width spec as the height spec makes the height follow the width, e.g.
		// exactly 360px wide gives 360px tall.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec)
	}
}
