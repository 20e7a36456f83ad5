/*
 * Shows a fixed pet insurance promotion whose learn-more button opens a web page in a browser and
 * records an analytics event; it uses no ad data.
 */
package com.ebay.app.domain.vip.ui.views.detailviews.viewholders

import databinding.VipPetInsuranceBinding
import viewholders.VipDetailBaseViewHolder
import vipdata.VipData
import analytics.AnalyticsTracker
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import com.ebay.app.domain.vip.R

class VipPetInsuranceViewHolder(parent: ViewGroup):
    VipDetailBaseViewHolder(parent, R.layout.vip_pet_insurance_holder) {

    private val binding by lazy { VipPetInsuranceBinding.bind(itemView) }

    /**
     * Taken from itemView at construction and used both to load strings and to start the browser
     * activity.
     */
    private val context = itemView.context

    private val petInsuranceUrl = "https://www.marketplace.example/advice/pet-insurance/"

    private fun onLearnMoreClick(view: View) {
        val browserIntent = Intent("android.intent.action.VIEW", Uri.parse(petInsuranceUrl))
        context.startActivity(browserIntent)
        AnalyticsTracker().events.track("PetInsuranceClick")
    }

    override fun onBind() {
        super.onBind()
        with (binding) {
            // The title string is parsed as HTML in legacy mode, so any tags in the resource
            // become styled text.
            vipPiTitle.text = HtmlCompat.fromHtml(context.getString(R.string.pet_insurance_title), HtmlCompat.FROM_HTML_MODE_LEGACY)
            vipLearnMore.setOnClickListener(::onLearnMoreClick)
        }
    }

    override fun bindData(vipData: VipData?) {
        // Nothing to bind
    }
}
