/*
 * Shows a payment header above a conversation and acts as the view for MBPayPalHeaderPresenter,
 * which it builds in init and which calls back into the PayPalHeaderView overrides. The header
 * starts hidden and becomes visible only when showButton fills in the statement and button. Button
 * taps go back to the presenter according to the ButtonFunction passed to that call. Other
 * callbacks restyle the button, start a payments activity or custom tab, show a dialog, or only
 * send an AdConversation analytics event. The presenter gets conversation updates only through
 * observeConversationChanges.
 */
package com.ebay.app.messageBox.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ebay.app.common.models.ad.AdSimpleViewModel
import com.ebay.app.common.utils.AppUtils
import com.ebay.app.messageBox.views.presenters.ButtonFunction
import com.ebay.app.messageBox.views.presenters.MBPayPalHeaderPresenter
import com.ebay.app.messageBoxSdk.dialogs.MessagingDialog
import com.ebay.app.p2pPayments.activities.BuyerVerificationActivity
import com.ebay.app.p2pPayments.activities.P2pEnterAmountActivity
import com.ebay.app.p2pPayments.activities.PayPalMarketingTutorialActivity
import com.ebay.gumtree.au.R
import com.belrevex.messageBox.models.Conversation4
import com.velderex.analytics.AnalyticsBuilder
import io.reactivex.Observable
import sb.CustomTabsHelper

class MBPayPalHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle), MBPayPalHeaderPresenter.PayPalHeaderView {
    /**
     * The views are looked up lazily, so they resolve against the layout inflated in init on first
     * use rather than during property initialization.
     */
    private val paypalStatement: TextView by lazy { findViewById<TextView>(R.id.paypal_statement) }
    private val paypalButton: TextView by lazy { findViewById<TextView>(R.id.paypal_button) }
    private val learnMoreButton: ImageView by lazy { findViewById<ImageView>(R.id.learn_more_button) }

    private val presenter: MBPayPalHeaderPresenter

    init {
        // Attaching with true adds the layout's views as children of this RelativeLayout, so the
        // lazy findViewById calls above find them.
        LayoutInflater.from(context).inflate(R.layout.message_box_paypal_header, this, true)
        // Hiding before the presenter is built keeps the header GONE until a later showButton call
        // reaches show().
        hide()
        presenter = MBPayPalHeaderPresenter(this)
    }

    override fun hide() {
        visibility = GONE
    }

    fun show() {
        visibility = VISIBLE
    }

    override fun showPaying() {
        // The button is disabled and drawn at 0.44 alpha; showLoading re-enables it at 0.94.
        paypalButton.isEnabled = false
        paypalButton.alpha = 0.44f
    }

    override fun showLoading() {
        paypalButton.isEnabled = true
        paypalButton.alpha = 0.94f
    }

    override fun showPayPalInvite(reviewRequestPaymentId: String, ad: AdSimpleViewModel) {
        BuyerVerificationActivity.start(context, reviewRequestPaymentId, ad)
    }

    override fun showUnavailable() {
        learnMoreButton.visibility = GONE
    }

    override fun showConversationAlert(url: String?) {
        CustomTabsHelper.getInstance().openUrl(context, url)
    }

    override fun openPayPalChat(
        conversationId: String,
        payeeId: String,
        payerId: String,
        ad: AdSimpleViewModel?
    ) {
        P2pEnterAmountActivity.start(context, conversationId, payeeId, payerId, ad)
        AnalyticsBuilder().screenName("AdConversation").sendEvent("P2PPaymentRequestBegin")
    }

    override fun setPayPalLinked(linked: Boolean) {
        AnalyticsBuilder().screenName("AdConversation").label("buyerLinked=$linked")
            .sendEvent("P2PPaymentOfferBegin")
    }

    override fun showPaymentRequest(paymentId: String) {
        AnalyticsBuilder().screenName("AdConversation")
            .label("paymentId=$paymentId")
            .sendEvent("P2PPaymentSendBegin")
    }

    override fun showButton(
        statement: String?,
        buttonText: String?,
        function: ButtonFunction?,
        viewModel: MBPayPalHeaderPresenter.PayPalHeaderViewModel
    ) {
        paypalStatement.text = statement
        // A null buttonText hides the button entirely, while the statement text is still set, even
        // to null.
        if (buttonText != null) {
            paypalButton.setText(buttonText)
            paypalButton.visibility = VISIBLE
            if (function != null) {
                // Each call replaces the previous click listener, so a tap uses the function and
                // viewModel from the latest call that passed a function.
                paypalButton.setOnClickListener { v ->
                    fun handleButtonFunction(function: ButtonFunction) = when (function) {
                        ButtonFunction.REQUEST_PAYMENT -> presenter.openPaymentChat(viewModel)
                        ButtonFunction.LINK_YOUR_PAY_PAL -> presenter.resetView()
                        ButtonFunction.PAY_WITH_PAY_PAL -> presenter.refreshPayPalButton(viewModel)
                        ButtonFunction.REVIEW_REQUEST -> presenter.acceptInviteRequest(viewModel)
                    }

                    handleButtonFunction(function)
                }
            }
        } else {
            paypalButton.visibility = GONE
        }
        // The header becomes visible whether or not the button is shown.
        show()
    }

    override fun showDefault() {
        PayPalMarketingTutorialActivity.start(context)
    }

    override fun hideContent() {
        // The dialog needs a FragmentActivity for its fragment manager; when getFragmentActivity
        // returns null, nothing is shown.
        val activity = AppUtils.getFragmentActivity(context)
        if (activity != null) {
            MessagingDialog().showDialog(activity, activity.supportFragmentManager)
        }
    }

    override fun clearState() {
        AnalyticsBuilder().screenName("AdConversation").label("origin=LinkYourPayPal")
            .sendEvent("P2PPaymentLinkBegin")
    }

    fun observeConversationChanges(conversationChanges: Observable<Conversation4>) {
        presenter.bindConversationChanges(conversationChanges)
    }
}
