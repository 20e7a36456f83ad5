/*
 * Shows a tooltip overlay that fills its container and places a bubble next to an anchor
 * rectangle. An anchor code from 0 to 7, read from XML attributes, chooses the bubble drawable,
 * the text padding and the formulas that turn the anchor rectangle into left and top margins.
 * showAt makes the overlay visible and measures the bubble, because the computed margins depend on
 * its measured height. It then requests layout. Any click on the overlay hides it and calls
 * onDismiss.
 */
package com.ebay.app.common.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.ebay.app.R
import com.ebay.app.common.utils.AppContextHolder
import databinding.TooltipViewBinding
import kotlin.math.max
import ui.ViewUtils

/**
 * View class for the tooltip. By default, the tooltip is filling the container and aligning the tip
 * according to the anchor location.
 */
@Deprecated("Use PopupWindow instead, e.g. @see: [com.ebay.app.common.views.TooltipPopup]")
class TooltipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    companion object

    /**
     * Anchor code from 0 to 7. Any other value gets no background, and showAt then throws from
     * computeX or computeY.
     */
    private var anchor: Int = 0
    private var text: String = ""

    /**
     * The binding is inflated without attaching to this view, and init then adds its root as the
     * only child.
     */
    private val binding = TooltipViewBinding.inflate(LayoutInflater.from(context), this, false)

    private val root: View

    var onDismiss: () -> Unit = {}

    init {
        root = binding.root

        addView(root)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TooltipView)
        anchor = typedArray.getInt(R.styleable.TooltipView_anchor, 0)
        text = typedArray.getString(R.styleable.TooltipView_text) ?: ""

        // setAnchor applies the background and padding for the code read from XML. The TypedArray
        // is recycled only after both values have been read.
        setAnchor(anchor)
        setText(text)

        typedArray.recycle()
        isClickable = true
        setOnClickListener { dismiss() }
    }

    /**
     * Returns the bubble's left margin in px, clamped at 0. For example, with anchor 0, anchorX
     * 100 and anchorWidth 40 at density 1, the result is 100 + 20 - 21 = 99, so the tip sits near
     * the anchor's horizontal centre.
     */
    private fun computeX(anchorX: Int, anchorWidth: Int): Int {
        return when (anchor) {
            0, 2 -> max(0, anchorX + anchorWidth / 2 - ViewUtils.dpToPx(this, 21))
            1, 3 -> max(0, anchorX - ViewUtils.dimensionPx(this, R.dimen.tooltip_width) + anchorWidth / 2 + ViewUtils.dpToPx(this, 35))
            4, 6 -> max(0, anchorX - ViewUtils.dimensionPx(this, R.dimen.tooltip_width))
            5, 7 -> max(0, anchorX + anchorWidth)
            else -> throw IllegalStateException("Unknown anchor specification for the tooltip view.")
        }
    }

    private fun computeY(anchorY: Int, anchorHeight: Int): Int {
        return when (anchor) {
            // Codes 0 and 1 place the bubble 4dp below the anchor. This is the only branch without
            // a clamp at 0.
            0, 1 -> anchorY + anchorHeight + ViewUtils.dpToPx(this, 4)
            // Reads root.measuredHeight, so it is only correct after root has been measured, as
            // showAt does before calling this.
            2, 3 -> max(0, anchorY - root.measuredHeight - ViewUtils.dpToPx(this, 4))
            4, 5 -> max(0, anchorY + anchorHeight / 2 - ViewUtils.dpToPx(this, 35))
            6, 7 -> max(0, anchorY - root.measuredHeight + anchorHeight / 2 + ViewUtils.dpToPx(this, 35))
            else -> throw IllegalStateException("Unknown anchor specification for the tooltip view.")
        }
    }

    private fun getTintedDrawable(drawableResId: Int, colorResId: Int): Drawable? {
        // mutate() gives this view its own drawable state, so setTint does not recolour other
        // users of the same resource.
        val drawable: Drawable? = AppContextHolder.getInstance().getDrawable(drawableResId)?.mutate()

        if (colorResId != 0 && drawable != null) {
            drawable.setTint(ContextCompat.getColor(context, colorResId))
        }

        return drawable
    }

    /**
     * Sets two layers from the same shape: the plain resource and a tinted copy. It then pads the
     * text so it clears the tip side.
     */
    private fun applyBackground(drawableResId: Int, paddingLeft: Int, paddingTop: Int, paddingRight: Int, paddingBottom: Int) {
        binding.tooltipBackground.setBackgroundResource(drawableResId)
        binding.tooltipTintedBackground.background =
            getTintedDrawable(drawableResId, R.color.iconEnabledLightBackground)

        applyPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
    }

    /**
     * The padding arguments are in dp and are converted to px for the text view.
     */
    private fun applyPadding(paddingLeft: Int, paddingTop: Int, paddingRight: Int, paddingBottom: Int) {
        binding.tooltipText.setPadding(
            ViewUtils.dpToPx(binding.tooltipText, paddingLeft),
            ViewUtils.dpToPx(binding.tooltipText, paddingTop),
            ViewUtils.dpToPx(binding.tooltipText, paddingRight),
            ViewUtils.dpToPx(binding.tooltipText, paddingBottom)
        )
    }

    @JvmName("applyAnchor")
    private fun setAnchor(value: Int) {
        anchor = value

        // The side with 24dp of padding is the side the tip points from; codes outside 0 to 7
        // leave the background unchanged.
        when (anchor) {
            0 -> applyBackground(R.drawable.tooltip_left_top, 16, 24, 16, 16)
            1 -> applyBackground(R.drawable.tooltip_right_top, 16, 24, 16, 16)
            2 -> applyBackground(R.drawable.tooltip_left_bottom, 16, 16, 16, 24)
            3 -> applyBackground(R.drawable.tooltip_right_bottom, 16, 16, 16, 24)
            4 -> applyBackground(R.drawable.tooltip_top_right, 16, 16, 24, 16)
            5 -> applyBackground(R.drawable.tooltip_top_left, 24, 16, 16, 16)
            6 -> applyBackground(R.drawable.tooltip_bottom_right, 16, 16, 24, 16)
            7 -> applyBackground(R.drawable.tooltip_bottom_left, 24, 16, 16, 16)
        }
    }

    private fun setText(value: String) {
        text = value
        binding.tooltipText.text = value
    }

    /**
     * Hides the view without removing it, so showAt can display it again.
     */
    fun dismiss() {
        visibility = View.GONE
        onDismiss()
    }

    /**
     * The anchor coordinates must be in the same space as this view's top-left corner, because
     * they become the bubble's margins directly. layoutParams must already be set, which means the
     * view must be in a parent.
     */
    fun showAt(anchorX: Int, anchorY: Int, anchorWidth: Int, anchorHeight: Int) {
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT

        visibility = View.VISIBLE

        // Measure the root first so its height is known when positioning it
        root.measure(
            MeasureSpec.makeMeasureSpec(root.layoutParams.width, MeasureSpec.EXACTLY),
            MeasureSpec.UNSPECIFIED
        )

        val params = root.layoutParams as FrameLayout.LayoutParams
        params.topMargin = computeY(anchorY, anchorHeight)
        params.leftMargin = computeX(anchorX, anchorWidth)

        // The new margins take effect on the next layout pass.
        requestLayout()
    }
}
