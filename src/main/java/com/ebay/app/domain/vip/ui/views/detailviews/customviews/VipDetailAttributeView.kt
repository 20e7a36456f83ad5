/*
 * Shows a vertical list of label/value rows driven by states from its own view model, listening
 * only while the view is attached to a window. Visible and Hidden states toggle visibility, and an
 * Attributes state appends one item view per pair.
 */
package com.ebay.app.domain.vip.ui.views.detailviews.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.ebay.app.domain.vip.ui.viewmodels.detailviews.customviews.VipDetailAttributeViewModel
import states.VipDetailAttributeViewState

internal class VipDetailAttributeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
): LinearLayout(context, attrs, defStyle) {

    private val viewModel = VipDetailAttributeViewModel()

    /**
     * Kept in a field so the same observer instance given to observeForever can be removed on
     * detach; a new method reference would not match it.
     */
    private val stateObserver: Observer<VipDetailAttributeViewState> = Observer(::updateUi)

    init {
        orientation = VERTICAL
    }

    private fun updateUi(state: VipDetailAttributeViewState) {
        when (state) {
            VipDetailAttributeViewState.Visible -> visibility = View.VISIBLE
            VipDetailAttributeViewState.Hidden -> visibility = View.GONE
            is VipDetailAttributeViewState.Attributes -> {
                // Rows are appended to any existing children, so each Attributes state adds its
                // rows after those already shown.
                state.attributes.forEachIndexed { index, (label, value) ->
                    val view = VipDetailAttributeItemView(context).apply {
                        setAttributeLabel(label)
                        setAttributeValue(value)
                        // The last row has no divider below it
                        if (index == state.attributes.size - 1) {
                            // With three attributes only index 2 hides its divider; an empty list
                            // adds no rows.
                            hideDivider()
                        }
                    }
                    addView(view)
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // observeForever is not lifecycle-aware, so the removal in onDetachedFromWindow is the
        // only thing that stops updates.
        viewModel.states.observeForever(stateObserver)
    }

    override fun onDetachedFromWindow() {
        // LiveData redelivers its latest value to a new observer, so clearing rows here keeps a
        // re-attach from duplicating them.
        removeAllViews()
        viewModel.states.removeObserver(stateObserver)
        super.onDetachedFromWindow()
    }
}
