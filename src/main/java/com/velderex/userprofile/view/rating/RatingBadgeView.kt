/*
 * Compound badge view that inflates its binding layout into itself and reads two boolean XML
 * attributes, both false by default, once at construction.
 */
package com.velderex.userprofile.view.rating

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.velderex.userprofile.R
import databinding.RatingBadgeBinding

class RatingBadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    //region Attributes
    private val hasDarkBackground: Boolean
    private val allowHighlyRatedTooltip: Boolean
    //endregion Attributes

    //region Views
    private val binding: RatingBadgeBinding =
        RatingBadgeBinding.inflate(LayoutInflater.from(context), this, true)
    //endregion Views

    init {
        // This runs after the binding above is inflated, because Kotlin runs property initializers
        // and init blocks in declaration order.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatingBadgeView)
        hasDarkBackground = typedArray.getBoolean(R.styleable.RatingBadgeView_hasDarkBackground, false)
        allowHighlyRatedTooltip = typedArray.getBoolean(R.styleable.RatingBadgeView_allowHighlyRatedTooltip, false)
        // The TypedArray must be recycled, and only after both flags have been read from it.
        typedArray.recycle()
    }

}
