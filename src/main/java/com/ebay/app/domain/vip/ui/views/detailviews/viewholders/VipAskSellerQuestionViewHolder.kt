/*
 * Sets the label of the ask seller question button from the A/B test and, on click, picks a
 * contact type from the ad's enabled contact methods and passes it to the injected contact
 * actions. The holder itself is handed over as the progress listener, so contact progress is
 * reported back here.
 */
package com.ebay.app.domain.vip.ui.views.detailviews.viewholders

import dalromex.MotorsAskSellerQuestionAbTest
import actions.VipActions
import android.content.Context
import android.view.ViewGroup
import base.BaseVipViewHolder
import com.ebay.app.domain.vip.R
import com.velderex.uicomponents.views.ProgressBarListener
import contact.ContactType
import databinding.VipDetailAskSellerQuestionHolderBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import rules.AdChatRules
import settings.AppSettings
import vipdata.VipData

/**
 * Shows the ask seller question button and starts contacting the seller when it is clicked.
 */
class VipAskSellerQuestionViewHolder(
    parent: ViewGroup,
    private val motorsAskSellerQuestionAbTest: MotorsAskSellerQuestionAbTest
) : BaseVipViewHolder(
    parent,
    R.layout.vip_detail_ask_seller_question_holder
), ProgressBarListener, KoinComponent {

    private val contactActions: VipActions by inject()

    private val binding: VipDetailAskSellerQuestionHolderBinding by lazy {
        VipDetailAskSellerQuestionHolderBinding.bind(this.itemView)
    }

    private val context: Context = itemView.context

    override fun bind(vipData: VipData?) {

        // The label comes from whichever A/B flag is checked first and turned on; when neither
        // flag is on, the button is left with an empty label but still handles clicks.
        binding.askSellerQuestionButton.text = when {
            motorsAskSellerQuestionAbTest.isAskSellerQuestionEnabled() -> context.getString(R.string.contact_button_ask_seller_question)
            motorsAskSellerQuestionAbTest.isCheckAvailabilityEnabled() -> context.getString(R.string.contact_button_check_availability)
            else -> ""
        }
        binding.askSellerQuestionButton.setOnClickListener {
            val ad = vipData?.adDetails

            // A method counts only when its type maps to the wanted contact type and its enabled
            // field is exactly the string "true"; a null type is mapped as an empty string.
            val messageMethod = ad?.contactMethods
                ?.firstOrNull { ContactType.toContactMethod(it.type ?: "") == ContactType.Message && it.enabled == "true" }
            val chatMethod = ad?.contactMethods
                ?.firstOrNull { ContactType.toContactMethod(it.type ?: "") == ContactType.Chat && it.enabled == "true" }

            // Chat is preferred when the ad offers it and chat may be used, otherwise a message is sent
            val contactType = when {
                // Chat needs all three: an enabled chat method on the ad, chat turned on in the
                // app settings, and no chat ban from the ad rules.
                chatMethod != null && AppSettings(context).isChatEnabled() && !AdChatRules.isChatDisabled(ad) -> ContactType.Chat
                // With no usable method of either kind the type stays null and the click does
                // nothing. Otherwise Message is used, even when only a chat method exists and chat
                // is not allowed.
                messageMethod == null && chatMethod == null -> null
                else -> ContactType.Message
            }

            contactType?.let { type ->
                if (vipData?.adDetails != null) {
                    // Passing this holder as the progress listener routes progress calls to the
                    // empty overrides below, so no progress is shown here.
                    contactActions.startContact(context, type, vipData.adDetails, this)
                }
            }
        }
    }

    override fun showProgressBar() { }

    override fun hideProgressBar() { }
}
