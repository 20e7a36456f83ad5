/*
 * An expandable text view for an ad's description. display sets visibility at once and hands the
 * ad, plus a factory for clickable spans, to the view model, whose states the view applies while
 * attached. A tapped span reports the text it covers back to the view model, and setCallback only
 * forwards a collapse animation to the base class.
 */
package com.ebay.app.domain.vip.ui.views.detailviews.customviews

import android.content.Context
import android.text.Spanned
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.ebay.app.domain.vip.ui.viewmodels.detailviews.customviews.VipDetailDescriptionViewModel
import com.velderex.ads.AdDetails
import com.velderex.uicomponents.views.ExpandableTextView
import states.VipDetailDescriptionViewState

class VipDetailDescriptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
): ExpandableTextView(context, attrs, defStyle) {

    private val viewModel = VipDetailDescriptionViewModel()

    private val stateObserver: Observer<VipDetailDescriptionViewState> = Observer(::updateUi)

    /**
     * Each call builds a new span that finds its own range by identity in the clicked text; taps
     * on a widget that is not a TextView, or whose text is not Spanned, are ignored. A span over
     * characters 10 to 22 passes those 12 characters on.
     */
    private fun spanClickListener(): ClickableSpan {
        return object: ClickableSpan() {
            override fun onClick(widget: View) {
                val textView = widget as? TextView ?: return
                val spanned = textView.text as? Spanned ?: return
                // Pass on the text covered by the clicked span
                val text = textView.text.subSequence(
                    spanned.getSpanStart(this),
                    spanned.getSpanEnd(this)
                ).toString()
                viewModel.onLinkClicked(text)
            }
        }
    }

    private fun updateUi(state: VipDetailDescriptionViewState) {
        when (state) {
            VipDetailDescriptionViewState.Visible -> visibility = View.VISIBLE
            VipDetailDescriptionViewState.Hidden -> visibility = View.GONE
            is VipDetailDescriptionViewState.Text -> setText(state.text)
            // Empty leaves both the text and the visibility as they are.
            VipDetailDescriptionViewState.Empty -> { }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with the removal in onDetachedFromWindow, since observeForever does not stop by
        // itself.
        viewModel.states.observeForever(stateObserver)
    }

    override fun onDetachedFromWindow() {
        viewModel.states.removeObserver(stateObserver)
        super.onDetachedFromWindow()
    }

    fun setCallback(collapseAnimation: (Long, Int) -> Unit) {
        setCollapseAnimation(collapseAnimation)
    }

    fun display(context: Context, ad: AdDetails?, isVisible: Boolean) {
        // Applied before any state arrives; a later Visible or Hidden state can override it while
        // attached.
        visibility = if (isVisible) View.VISIBLE else View.GONE
        // The function reference is passed rather than a span, so every call to it yields a
        // distinct span instance.
        viewModel.bind(context, ad, ::spanClickListener, isVisible)
    }
}
