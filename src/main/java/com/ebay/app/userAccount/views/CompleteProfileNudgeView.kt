/*
 * Shows a profile-completion nudge whose three sections depend on an integer progress. The value
 * can come from the progress XML attribute or from the setter, and every assignment immediately
 * updates which sections are visible. The view also forces its own layout params to full width and
 * wrapped height.
 */
package com.ebay.app.userAccount.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import app.layoutbinding.CompleteProfileNudgeViewBinding
import com.ebay.app.R

class CompleteProfileNudgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val binding: CompleteProfileNudgeViewBinding = CompleteProfileNudgeViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The value to use for the progress bar, valid values are 0 to 3.
     * Setting a different value will hide/show sections
     */
    var progress: Int = 0
        set(value) {
            // Stored first, because updateProgressVisibility reads the field.
            field = value
            updateProgressVisibility()
        }

    init {
        context.obtainStyledAttributes(attrs, R.styleable.CompleteProfileNudgeView, 0, 0).let {
            // Uses the current value 0 as the default when the attribute is missing, and goes
            // through the setter so the sections update.
            progress = it.getInt(R.styleable.CompleteProfileNudgeView_progress, progress)
            it.recycle()
        }
    }

    private fun setSectionVisibility(first: Boolean, second: Boolean, third: Boolean) {
        // True gives INVISIBLE, which keeps the section's space, and false gives VISIBLE; for
        // example, progress 2 passes true, true, false, so the first two sections become invisible
        // and the third stays visible.
        binding.firstSection.setVisibility(if (first) (INVISIBLE) else (VISIBLE))
        binding.secondSection.setVisibility(if (second) (INVISIBLE) else (VISIBLE))
        binding.thirdSection.setVisibility(if (third) (INVISIBLE) else (VISIBLE))
    }

    private fun updateProgressVisibility() {
        when (progress) {
            0 -> { setSectionVisibility(false, false, false) }
            1 -> { setSectionVisibility(true, false, false) }
            2 -> { setSectionVisibility(true, true, false) }
            3 -> { setSectionVisibility(true, true, true) }
            else -> { setSectionVisibility(false, false, false) }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val params = layoutParams
        // Replaces whatever width and height the parent assigned before laying out the children.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams = params

        super.onLayout(changed, left, top, right, bottom)
    }

}
