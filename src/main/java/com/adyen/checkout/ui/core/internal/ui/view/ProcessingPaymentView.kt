/*
 * A horizontal, centred, padded LinearLayout that inflates its progress layout into itself and
 * serves as a ComponentView. Binding only restyles the waiting-description text against the
 * supplied localized context, and reset does nothing, so the view keeps no state between uses.
 */
package com.adyen.checkout.ui.core.internal.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.adyen.checkout.ui.core.R
import com.adyen.checkout.ui.core.internal.ui.ComponentView
import com.adyen.checkout.ui.core.internal.util.TextStyler
import d9.ProcessingPaymentViewBinding
import f8.PaymentDelegate
import kotlinx.coroutines.CoroutineScope

class ProcessingPaymentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr), ComponentView {

    private val binding: ProcessingPaymentViewBinding = ProcessingPaymentViewBinding.inflate(LayoutInflater.from(context), this)

    override val view: View = this

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        // The dimension is truncated to whole pixels by toInt and then used on all four sides.
        val spacing = resources.getDimension(R.dimen.standard_margin).toInt()
        setPadding(spacing, spacing, spacing, spacing)
    }

    /**
     * The style is resolved through the localized context that is passed in, not the view's own
     * context, so the text follows the component's locale.
     */
    private fun applyWaitingDescriptionStyle(localizedContext: Context) {
        val textView = binding.textViewPaymentInProgressDescription

        TextStyler.applyStyle(
            view = textView,
            style = R.style.AdyenCheckout_ProcessingPaymentView_WaitingDescriptionTextView,
            localizedContext = localizedContext,
        )
    }

    /**
     * The delegate and scope are accepted to satisfy ComponentView, but only the text style is
     * applied here.
     */
    override fun bind(delegate: PaymentDelegate, coroutineScope: CoroutineScope, localizedContext: Context) {
        applyWaitingDescriptionStyle(localizedContext)
    }

    override fun reset() {
        // no-op
    }
}
